package app.analytics;

import com.dranolin.phonekeeper.MainActivity;

public class InterstitialController {
    public boolean enabled = true;
    public boolean shown = false;
    public String eventType;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms.
     */
    public long intervalMillis = 1000 * 60 * 60 * 24; //once per day
    public long lastShownAt = 0; //never shown
    /**
     * 3 days = 259,200,000, within int range; the product is computed as int, so 30 days
     * (2,592,000,000) would overflow.
     */
    public long cooldownMillis = 1000 * 60 * 60 * 24 * 3; // 3 days of grace for new users
    /**
     * Transient, so Gson leaves these out of the stored json; EventTracker.load restores
     * installTime and tracker.
     */
    public transient Timestamp installTime;
    public transient EventSink tracker;
    public transient DismissListener listener;

    public InterstitialController() {
    }

    public InterstitialController(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Every path that does not show calls onFinished once and clears listener; a successful show
     * clears it without calling. A non-null listener must be a MainActivity.AdDismissCallback.
     */
    public final void showIfDue(Displayable displayable, boolean showNow) {
        // showNow overrides enabled, but a null installTime always skips.
        if (installTime != null && (enabled | showNow)) {
            //check if ad can be displayed or skip ad
            if (!shown) {
                // First show waits cooldownMillis after installTime.timestamp; install at 0 needs
                // the current time at or above 259,200,000.
                if (showNow | System.currentTimeMillis() - installTime.timestamp >= cooldownMillis) {
                    try {
                        displayable.show();
                        // shown switches later calls to the intervalMillis branch.
                        shown = true;
                        lastShownAt = System.currentTimeMillis();
                        // valueOf throws for a null or unknown eventType, landing in the catch
                        // below with shown and lastShownAt already set.
                        if (tracker != null) {
                            ((EventTracker) tracker).save(EventTracker.EventType.valueOf(eventType), this);
                        }
                        // ad shown: the listener is dropped without being called
                        listener = null;
                        return;
                    } catch (Throwable e) {
                        // showing failed: notify the listener below
                    }
                    if (listener != null) {
                        ((MainActivity.AdDismissCallback) listener).onFinished();
                        listener = null;
                    }
                } //Cooldown not over yet, skipping ad
                else {
                    if (listener != null) {
                        ((MainActivity.AdDismissCallback) listener).onFinished();
                        listener = null;
                    }
                }
                //Only show ad if interval is due
            } else {
                // Repeat shows need intervalMillis since the last successful show.
                if (showNow | System.currentTimeMillis() - lastShownAt >= intervalMillis) {
                    try {
                        displayable.show();
                        // A show that throws leaves lastShownAt unchanged.
                        lastShownAt = System.currentTimeMillis();

                        if (tracker != null) {
                            ((EventTracker) tracker).save(EventTracker.EventType.valueOf(eventType), this);
                        }
                        // ad shown: the listener is dropped without being called
                        listener = null;
                        return;
                    } catch (Throwable e) {
                        // showing failed: notify the listener below
                    }
                    if (listener != null) {
                        ((MainActivity.AdDismissCallback) listener).onFinished();
                        listener = null;
                    }
                } //Skipping ad, not due!
                else {
                    if (listener != null) {
                        ((MainActivity.AdDismissCallback) listener).onFinished();
                        listener = null;
                    }
                }
            }
            //skip ad when there are no stats or the config disables it
        } else {
            if (listener != null) {
                ((MainActivity.AdDismissCallback) listener).onFinished();
                listener = null;
            }
        }
    }

}
