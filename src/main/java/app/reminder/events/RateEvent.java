/*
 * Interstitial controller keyed by the EVENT_RATE name, using the inherited cooldown unchanged.
 */
package app.reminder.events;

import app.analytics.EventTracker;
import app.analytics.InterstitialController;

public class RateEvent extends InterstitialController {

    public RateEvent() {
        super(EventTracker.EventType.EVENT_RATE.name());
    }
}
