/*
 * Describes the one reminder task, TASK_MEMORY: its threshold, title and message strings, two
 * icons and a minimum gap of one day between reminders.
 */
package app.task.model;

import java.util.concurrent.TimeUnit;

import mobile.guru.app.R;

public enum TaskType {
    TASK_MEMORY(50, R.string.push_notification_title_1, R.string.notification_low_memory, R.drawable.push_notification_icon_memory, R.drawable.ic_memory_80_wth_bg, TimeUnit.DAYS.toMillis(1));

    public final int smallIconRes;
    /**
     * TaskReminderReceiver uses this value, 50, as the notification id and the from_notification
     * extra. Its storage test uses a fixed 70% instead.
     */
    public final int threshold;
    public final int titleRes;
    public final int messageRes;
    public final long intervalMillis;
    public final int iconRes;

    /**
     * iconSmall is stored as smallIconRes and iconBig as iconRes.
     */
    TaskType(int threshold, int titleRes, int messageRes, int iconSmall, int iconBig, long intervalMillis) {
        this.smallIconRes = iconSmall;
        this.threshold = threshold;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.intervalMillis = intervalMillis;
        this.iconRes = iconBig;
    }
}
