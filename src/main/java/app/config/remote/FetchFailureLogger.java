/*
 * One shared listener that logs the message of a failed background fetch and leaves the fetch time
 * alone, so the next stale check tries again.
 */
package app.config.remote;

import android.util.Log;

public final class FetchFailureLogger implements com.google.android.gms.tasks.OnFailureListener {

    public static final FetchFailureLogger INSTANCE = new FetchFailureLogger();

    @Override
    public final void onFailure(Exception e) {
        String message = "fetch: addOnFailureListener: " + e.getMessage();
        Log.d(RemoteConfigFetcher.TAG, message);
    }
}
