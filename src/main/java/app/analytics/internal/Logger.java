package app.analytics.internal;

/**
 * A log sink for the tag runtime.
 */
public interface Logger {
    void logDebug(String message);

    void logError(String message);

    int getLogLevel();
}
