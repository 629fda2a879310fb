package app.analytics.internal;

/**
 * The outcome of a dispatch.
 */
public final class DispatchResult {
    public boolean success;
}
