/*
 * Shared, stateless completion listener for a Play services task: onComplete writes a "SUCCESS"
 * debug line under SplashActivity.TAG without inspecting the task.
 */
package app.splash;

import android.util.Log;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LoadSuccessListener implements OnCompleteListener {

    public static final LoadSuccessListener INSTANCE = new LoadSuccessListener();

    @Override
    public final void onComplete(Task task) {

        String tag = SplashActivity.TAG;

        Log.d(tag, "SUCCESS");
    }

}
