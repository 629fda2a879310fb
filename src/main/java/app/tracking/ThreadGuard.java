package app.tracking;

import android.os.Looper;

/**
 * Guards the calls that must run on a worker thread.
 */
public final class ThreadGuard {
    private ThreadGuard() {
    }

    public static void check() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
