package app.config.remote;

import android.util.Log;

public final class FetchCanceledLogger implements e.e.b.d.l.c_2 {

    /**
     * Shared stateless instance. It only logs, so the saved timestamp stays unchanged.
     */
    public static final FetchCanceledLogger INSTANCE = new FetchCanceledLogger();

    @Override
    public final void b() {
        String tag = RemoteConfigFetcher.TAG;
        Log.d(tag, "fetch: addOnCanceledListener: fired");
    }
}
