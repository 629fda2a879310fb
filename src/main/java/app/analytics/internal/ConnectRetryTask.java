/*
 * Completes a service connection from a queued task while the controller still reports no
 * connection. It stores the connection info on the controller, signals that the service connected,
 * and then starts the store's connection.
 */
package app.analytics.internal;

import app.tracking.ThreadGuard;

import java.util.Objects;

public final class ConnectRetryTask implements Runnable {
    public final ConnectionInfo connection;
    public final ServiceOwner owner;

    public ConnectRetryTask(ServiceOwner serviceOwner, ConnectionInfo connectionInfo) {
        this.owner = serviceOwner;
        this.connection = connectionInfo;
    }

    @Override
    public final void run() {
        // When the controller is already connected the task does nothing, so a late retry cannot
        // replace a live connection.
        if (!this.owner.controller.isConnected()) {
            this.owner.controller.logInfo("Connected to service after a timeout");
            ServiceController serviceController = this.owner.controller;
            ConnectionInfo connectionInfo = this.connection;
            Objects.requireNonNull(serviceController);
            ThreadGuard.check();
            serviceController.connection = connectionInfo;
            serviceController.onServiceConnected();
            AnalyticsHelper helper = serviceController.getHelper();
            Objects.requireNonNull(helper);
            ThreadGuard.check();
            helper.store.startConnection();
        }
    }
}
