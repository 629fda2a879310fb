/*
 * Empty marker type; InterstitialController casts its tracker to EventTracker before saving
 * itself.
 */
package app.analytics;

public interface EventSink {
}
