package app.reminder;

import app.prefs.PrefsManager;

import lib.app.main.checks.scheduling.types.CheckType;

/**
 * Gates each CheckType popup on a per-type timestamp kept in the PrefsManager singleton,
 * stored under the enum constant's name.
 */
public class ReminderScheduler {

    public final PrefsManager prefs;

    public ReminderScheduler() {
        this.prefs = PrefsManager.getInstance();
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
