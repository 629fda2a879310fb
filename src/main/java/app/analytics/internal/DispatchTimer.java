/*
 * Reposts itself on a Handler so Analytics.dispatch runs once per period; with no handler given it
 * runs on the main looper.
 */
package app.analytics.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Dispatches the stored hits periodically.
 */
public final class DispatchTimer implements Runnable {
    public final Analytics analytics;
    public final Handler handler;
    public long periodMillis;

    public DispatchTimer(Analytics analytics, Handler handler) {
        this.analytics = analytics;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public void start(long periodMillis) {
        this.periodMillis = periodMillis;
        // Removing any queued run first keeps a repeated start from running two timers at once.
        handler.removeCallbacks(this);
        handler.postDelayed(this, periodMillis);
    }

    @Override
    public void run() {
        analytics.dispatch();
        handler.postDelayed(this, periodMillis);
    }
}
