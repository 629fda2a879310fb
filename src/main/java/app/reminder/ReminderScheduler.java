package app.reminder;

import app.prefs.NativeAdLoader;

import lib.app.main.checks.scheduling.types.CheckType;

/**
 * Gates each CheckType popup on a per-type timestamp kept in the NativeAdLoader singleton,
 * stored under the enum constant's name.
 */
public class ReminderScheduler {

    public final NativeAdLoader prefs;

    public ReminderScheduler() {
        this.prefs = NativeAdLoader.getInstance();
    }

    public void showReminderIfDue(CheckType type, long intervalMillis,
                                  Popup popup) {
        long lastShown = prefs.getFirstSeenTime(type.name());
        long difference = System.currentTimeMillis() - lastShown;

        if (difference > intervalMillis) {
            // Recorded before show(), so the stored time is updated even if show() throws.
            prefs.setTimestampNow(type.name());
            popup.show();
        }
    }

    public interface Popup {
        void show();
    }
}
