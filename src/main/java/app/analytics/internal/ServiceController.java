/*
 * Holds the worker executor, one helper and the current connection, where a null connection means
 * not connected; connect and disconnect events are logged at debug level.
 */
package app.analytics.internal;

import java.util.concurrent.ExecutorService;

/**
 * The connection to the analytics service; its tasks run on the worker executor.
 */
public final class ServiceController {
    public final ExecutorService executor;
    public final AnalyticsHelper helper = new AnalyticsHelper();
    /**
     * Stays null until a connection is set, and isConnected tests only this field.
     */
    public ConnectionInfo connection;

    public ServiceController(ExecutorService executor) {
        this.executor = executor;
    }

    public boolean isConnected() {
        return connection != null;
    }

    public AnalyticsHelper getHelper() {
        return helper;
    }

    public void onServiceConnected() {
        logInfo("Connected to service");
    }

    public void logInfo(String message) {
        Log.d(message);
    }

    public void logDisconnect(String message, Object detail) {
        Log.d(message + ": " + detail);
    }
}
