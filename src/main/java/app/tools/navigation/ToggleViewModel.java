/*
 * View model that exposes a Boolean LiveData flag. setTrue uses postValue, so it may be called
 * from any thread, and observers receive the value on the main thread.
 */
package app.tools.navigation;

import android.app.Application;

import app.config.RemoteConfigReader;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ToggleViewModel extends AndroidViewModel {
    public MutableLiveData<Boolean> flag;

    public ToggleViewModel(Application application) {
        super(application);
        RemoteConfigReader.getInstance();
    }

    public void setTrue() {
        flag.postValue(true);
    }
}
