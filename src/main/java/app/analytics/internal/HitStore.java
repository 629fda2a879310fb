package app.analytics.internal;

/**
 * Keeps the hits until they are dispatched.
 */
public interface HitStore {
    void dispatch();
}
