package app.analytics.internal;

/**
 * Where a wrapped value came from.
 */
public enum ValueOrigin {
    DEFAULT,
    CONTAINER
}
