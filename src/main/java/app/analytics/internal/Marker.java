package app.analytics.internal;

/**
 * Marker type without members.
 */
public interface Marker {

}
