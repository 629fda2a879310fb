package app.analytics.internal;

/**
 * Callback the hit store is set up with.
 */
public interface HitCallback {
}
