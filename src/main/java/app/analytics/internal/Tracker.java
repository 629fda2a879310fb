package app.analytics.internal;

import android.content.Context;

/**
 * Stores hits through the shared hit store.
 */
public final class Tracker {
    public final Context context;
    public HitStore hitStore;

    public Tracker(Context context) {
        this.context = context;
    }
}
