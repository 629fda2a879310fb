package app.analytics.internal;

import android.content.Context;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * What the runtime's parts share: the app context, the clock and the monitor.
 */
public class Container {
    public final Context context;
    public final Clock clock;
    public final Monitor monitor;

    public Container(Context context) {
        this.context = context.getApplicationContext();
        this.clock = DefaultClock.getInstance();
        this.monitor = new Monitor();
    }

    public Monitor getMonitor() {
        return monitor;
    }
}
