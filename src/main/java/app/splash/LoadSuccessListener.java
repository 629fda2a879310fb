package app.splash;

import android.util.Log;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import e.e.b.d.l.i_2;

public final class LoadSuccessListener implements e.e.b.d.l.d_2 {

    public static final LoadSuccessListener INSTANCE = new LoadSuccessListener();

    /**
     * Only logs success; the task itself is not read.
     */
    @Override
    public final void a(i_2 task) {
        String tag = SplashActivity.TAG;

        Log.d(tag, "SUCCESS");
    }

}
