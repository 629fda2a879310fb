/*
 * Empty marker type; InterstitialController casts its listener to a concrete callback before
 * calling it.
 */
package app.analytics;

public interface DismissListener {
}
