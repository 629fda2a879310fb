/*
 * Handles a service disconnect on a queued task. If the controller still holds a connection, it
 * clears it, logs the component name, and resets the helper and then its store.
 */
package app.analytics.internal;

import android.content.ComponentName;

import app.tracking.ThreadGuard;

import java.util.Objects;

public final class ServiceDisconnectTask implements Runnable {
    public final ComponentName componentName;
    public final ServiceOwner owner;

    public ServiceDisconnectTask(ServiceOwner serviceOwner, ComponentName name) {
        this.owner = serviceOwner;
        this.componentName = name;
    }

    @Override
    public final void run() {
        ServiceController serviceController = this.owner.controller;
        ComponentName name = this.componentName;
        Objects.requireNonNull(serviceController);
        ThreadGuard.check();
        // With no connection stored the task does nothing, so a repeated disconnect does not reset
        // anything a second time.
        if (serviceController.connection != null) {
            serviceController.connection = null;
            serviceController.logDisconnect("Disconnected from device AnalyticsService", name);
            AnalyticsHelper helper = serviceController.getHelper();
            // The helper is reset before its store, and the store logs its message only after its
            // own reset.
            helper.reset();
            ThreadGuard.check();
            AnalyticsStore analyticsStore = helper.store;
            ThreadGuard.check();
            analyticsStore.reset();
            analyticsStore.logMessage("Service disconnected");
        }
    }
}
