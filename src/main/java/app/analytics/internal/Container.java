package app.analytics.internal;

import android.content.Context;

import app.sdk.lib.core.common.util.Clock;

/**
 * What the runtime's parts share: the app context, the clock and the monitor.
 */
public class Container {
    public final Context context;
    public final Clock clock;
    public final Monitor monitor;

    public Container(Context context) {
        this.context = context.getApplicationContext();
        this.clock = Clock.SYSTEM;
        this.monitor = new Monitor();
    }

    public Monitor getMonitor() {
        return monitor;
    }
}
