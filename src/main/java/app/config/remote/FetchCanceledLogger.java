/*
 * One shared listener that only logs a canceled background fetch; it saves no timestamp, and
 * nothing else reacts.
 */
package app.config.remote;

import android.util.Log;

public final class FetchCanceledLogger implements com.google.android.gms.tasks.OnCanceledListener {

    public static final FetchCanceledLogger INSTANCE = new FetchCanceledLogger();

    @Override
    public final void onCanceled() {
        Log.d(RemoteConfigFetcher.TAG, "fetch: addOnCanceledListener: fired");
    }
}
