/*
 * Keeps loaded containers in a concurrent map keyed by id and forwards events to an analytics
 * manager that the constructor builds and initializes. Loading and clearing act at once on the
 * caller's thread, while a reset is queued on the executor, where it clears the containers and
 * calls the manager's reset.
 */
package app.analytics.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import app.sdk.lib.core.tagging.EventListener;
import app.sdk.lib.core.tagging.MeasurementProxy;

/**
 * The tag manager service: keeps the loaded containers and hands events to the analytics manager.
 */
public class TagManagerServiceImpl extends TagManagerServiceStub {
    public final Map<String, ContainerData> containers = new ConcurrentHashMap<>();
    public final ExecutorService executor;
    public final AnalyticsManager manager;

    public TagManagerServiceImpl(Context context, MeasurementProxy measurementProxy, EventListener listener) {
        this.manager = new AnalyticsManager(context, measurementProxy, listener);
        this.executor = ExecutorFactory.create(context);
        manager.initialize();
    }

    @Override
    public void loadContainer(String containerId, String version, String path, LoadContainerCallback callback) {
        // A repeated id replaces the earlier entry, and ConcurrentHashMap rejects a null id or
        // value with NullPointerException.
        containers.put(containerId, new ContainerData(containerId, version));
        if (callback != null) {
            // Reports success right after storing, and the callback is optional.
            callback.onContainerLoaded(true, containerId);
        }
    }

    @Override
    public void clearContainers() {
        containers.clear();
    }

    @Override
    public void sendEvent(String name, Bundle params, String origin, long timestamp, boolean enabled) {
        manager.logEvent(name, params, origin, timestamp, enabled);
    }

    @Override
    public void resetService() {
        executor.execute(new ServiceResetTask(this));
    }
}
