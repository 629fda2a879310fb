/*
 * Interstitial controller keyed by the EVENT_AD_PREMIUM name. It overrides the inherited cooldown
 * to two days, which is 172,800,000 ms.
 */
package app.reminder.events;

import app.analytics.EventTracker;
import app.analytics.InterstitialController;

import java.util.concurrent.TimeUnit;

public class PremiumAdEvent extends InterstitialController {

    public PremiumAdEvent() {
        super(EventTracker.EventType.EVENT_AD_PREMIUM.name());
        cooldownMillis = TimeUnit.DAYS.toMillis(2);
    }
}
