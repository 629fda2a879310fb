package app.analytics.internal;

/**
 * Evaluates a key/value pair for the analytics manager.
 */
public interface Listener {
    Object evaluate(String key, String value);
}
