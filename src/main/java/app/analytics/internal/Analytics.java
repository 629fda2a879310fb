package app.analytics.internal;

import android.content.Context;

/**
 * The process-wide hit store and its dispatch; set up by the first stored hit.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public Context context;
    public HitCallback hitCallback;
    public HitStore hitStore;
    public DispatchTimer dispatchTimer;
    public ConnectivityReceiver connectivityReceiver;
    public boolean initialized;
    public boolean pendingDispatch;
    public volatile boolean storeEmpty = true;
    public final SqliteHitStore.StoreListener storeListener = new SqliteHitStore.StoreListener() {
        @Override
        public void onStoreEmpty(boolean empty) {
            storeEmpty = empty;
        }
    };

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * Dispatches the stored hits; before the store is set up, the dispatch waits for it.
     */
    public synchronized void dispatch() {
        if (!initialized || hitStore == null) {
            pendingDispatch = true;
            return;
        }
        hitStore.dispatch();
    }
}
