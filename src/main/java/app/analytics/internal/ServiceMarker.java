package app.analytics.internal;

/**
 * Marker interface with no members. Implementing it adds no behavior.
 */
public interface ServiceMarker {
}
