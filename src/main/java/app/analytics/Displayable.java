/*
 * Something showable; InterstitialController calls show and treats any throw as a failed display.
 */
package app.analytics;

public interface Displayable {
    void show();
}
