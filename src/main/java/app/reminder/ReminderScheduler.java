package app.reminder;

import app.prefs.NativeAdLoader;

/**
 * Gates each ReminderType popup on a per-type timestamp kept in the NativeAdLoader singleton,
 * stored under the enum constant's name.
 */
public class ReminderScheduler {

    public final NativeAdLoader prefs;

    public ReminderScheduler() {
        this.prefs = NativeAdLoader.getInstance();
    }

    public void showReminderIfDue(ReminderType type, long intervalMillis,
                                  Popup popup) {
        long lastShown = prefs.getFirstSeenTime(type.name());
        long difference = System.currentTimeMillis() - lastShown;

        if (difference > intervalMillis) {
            // Recorded before show(), so the stored time is updated even if show() throws.
            prefs.setTimestampNow(type.name());
            popup.show();
        }
    }

    /**
     * Constant names are storage keys; renaming one resets its stored time.
     */
    public enum ReminderType {
        FREE_MEMORY_IF_80_RAM,
        LOW_CHARGE,
        CPU
    }

    public interface Popup {
        void show();
    }
}
