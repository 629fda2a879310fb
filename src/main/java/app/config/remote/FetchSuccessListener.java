/*
 * Completes a background fetch by logging the activation flag and saving the current time through
 * the owner, which restarts the one-hour window that fetchIfStale checks.
 */
package app.config.remote;

import android.util.Log;

public final class FetchSuccessListener implements com.google.android.gms.tasks.OnSuccessListener<Boolean> {

    public final RemoteConfigFetcher owner;

    public FetchSuccessListener(RemoteConfigFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Boolean success) {
        Log.d(RemoteConfigFetcher.TAG, "fetch: addOnSuccessListener: " + success);
        owner.saveFetchTimestamp();
    }
}
