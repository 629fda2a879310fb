/*
 * Handles a finished splash fetch: it logs the flag, saves the fetch time through the owner, and
 * then passes fetchAndActivate's Boolean to the starter. That flag is true only when new values
 * were activated, so false can still follow a fetch that worked.
 */
package app.config.remote;

import android.util.Log;

import app.splash.SplashViewModelStarter;

public final class FetchAsyncSuccessListener implements com.google.android.gms.tasks.OnSuccessListener<Boolean> {

    public final RemoteConfigFetcher owner;
    public final SplashViewModelStarter callback;

    public FetchAsyncSuccessListener(RemoteConfigFetcher owner, SplashViewModelStarter callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Boolean success) {
        Log.d(RemoteConfigFetcher.TAG, "fetchAsync: addOnSuccessListener: " + success);
        owner.saveFetchTimestamp();
        callback.triggerAdLoad(success);
    }
}
