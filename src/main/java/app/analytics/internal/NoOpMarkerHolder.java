/*
 * Provides one shared marker instance, with no members, through a static field.
 */
package app.analytics.internal;

/**
 * No-op marker.
 */
public final class NoOpMarkerHolder implements Marker {
  public static final Marker INSTANCE = new NoOpMarkerHolder();


}
