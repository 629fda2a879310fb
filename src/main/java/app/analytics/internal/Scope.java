/*
 * Marker interface with no methods.
 */
package app.analytics.internal;

public interface Scope {
}
