package app.analytics.internal;

/**
 * Gets the result of an evaluation (null when there is none).
 */
public interface Callback {
    void onResult(Object result);
}
