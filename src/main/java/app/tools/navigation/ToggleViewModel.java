package app.tools.navigation;

import android.app.Application;

import app.config.RemoteConfigReader;

import d.q.q;

public class ToggleViewModel extends d.q.a {
    public q<Boolean> flag;

    public ToggleViewModel(Application application) {
        super(application);
        RemoteConfigReader.getInstance();
    }

    /**
     * The flag field must be assigned before this is called.
     */
    public void setTrue() {
        flag.i(true);
    }
}
