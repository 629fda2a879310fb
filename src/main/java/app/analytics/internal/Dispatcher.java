/*
 * Queues hit events until initialize is called, then replays them in arrival order and sends later
 * ones at once; both paths hold the same lock, so no event falls between the replay and the flag.
 */
package app.analytics.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.sdk.lib.core.tagging.EventListener;
import app.sdk.lib.core.tagging.MeasurementProxy;

/**
 * Collects the logged events once initialized; events before that wait in the queue.
 */
public final class Dispatcher {
    public final Context context;
    public final MeasurementProxy measurementProxy;
    public final EventListener listener;
    public final List<HitEvent> pending = new ArrayList<>();
    public boolean initialized;

    public Dispatcher(Context context, MeasurementProxy measurementProxy, EventListener listener) {
        this.context = context;
        this.measurementProxy = measurementProxy;
        this.listener = listener;
    }

    public synchronized void initialize() {
        initialized = true;
        for (HitEvent event : pending) {
            send(event);
        }
        // Clearing after the replay keeps events from being sent twice if initialize runs again.
        pending.clear();
    }

    public synchronized void dispatch(HitEvent event) {
        if (initialized) {
            send(event);
        } else {
            pending.add(event);
        }
    }

    /**
     * Sending only writes a debug log, and only for enabled events; disabled ones leave no trace.
     */
    private void send(HitEvent event) {
        if (event.enabled) {
            Log.d("Event " + event.name + " with " + event.getMeasurements());
        }
    }
}
