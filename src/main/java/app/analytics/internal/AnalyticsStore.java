/*
 * Keeps one connected flag: startConnection sets it and writes a debug log, and reset clears it
 * without logging.
 */
package app.analytics.internal;

/**
 * Connection state of the analytics service's store.
 */
public final class AnalyticsStore {
    public boolean connected;

    public void startConnection() {
        connected = true;
        logMessage("Store connected");
    }

    public void reset() {
        connected = false;
    }

    public void logMessage(String message) {
        Log.d(message);
    }
}
