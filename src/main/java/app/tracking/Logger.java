package app.tracking;

/**
 * A log sink for the tracking code.
 */
public interface Logger {
    void error(String message);

    void warn(String message);

    int getLogLevel();
}
