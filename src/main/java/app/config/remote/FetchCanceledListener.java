/*
 * Handles a canceled splash fetch by logging it and calling the starter with false. As on failure,
 * no fetch time is saved, so a later stale check refetches.
 */
package app.config.remote;

import android.util.Log;

import app.splash.SplashViewModelStarter;

public final class FetchCanceledListener implements com.google.android.gms.tasks.OnCanceledListener {

    public final SplashViewModelStarter callback;

    public FetchCanceledListener(SplashViewModelStarter callback) {
        this.callback = callback;
    }

    @Override
    public final void onCanceled() {
        Log.d(RemoteConfigFetcher.TAG, "fetchAsync: addOnCanceledListener: fired");
        callback.triggerAdLoad(false);
    }
}
