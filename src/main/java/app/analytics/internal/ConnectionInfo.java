package app.analytics.internal;

import android.os.IBinder;

/**
 * The binder of the connected analytics service.
 */
public final class ConnectionInfo {
    public final IBinder binder;

    public ConnectionInfo(IBinder binder) {
        this.binder = binder;
    }
}
