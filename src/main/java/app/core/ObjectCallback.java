package app.core;

/**
 * Receives the result of a load, whatever its type.
 */
public interface ObjectCallback {
    void onCallback(Object result);
}
