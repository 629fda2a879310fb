/*
 * Handles a failed splash fetch by logging the exception message and calling the starter's
 * triggerAdLoad with false. No fetch time is saved, so the next stale check fetches again.
 */
package app.config.remote;

import android.util.Log;

import app.splash.SplashViewModelStarter;

public final class FetchAsyncFailureListener implements com.google.android.gms.tasks.OnFailureListener {

    public final SplashViewModelStarter callback;

    public FetchAsyncFailureListener(SplashViewModelStarter callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        String message = "fetchAsync: addOnFailureListener: " + e.getMessage();
        Log.d(RemoteConfigFetcher.TAG, message);
        callback.triggerAdLoad(false);
    }
}
