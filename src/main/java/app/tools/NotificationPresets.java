/*
 * Defines fixed notification presets as shared static NotificationContent values. Each is built
 * from a drawable and three string resources passed in one fixed order. All are created when the
 * class first loads, so every use of a preset gets the same instance. Where a preset has no title,
 * icon or button label, it passes the shared empty drawable or string resource in that slot.
 */
package app.tools;

import app.geometry.NotificationContent;

import mobile.guru.app.R;

/** @noinspection SpellCheckingInspection*/
public class NotificationPresets {

    public static final NotificationContent RAM = new NotificationContent(
            R.drawable.ic_ram_80,
            R.string.notification_ram_title,
            R.string.notification_ram_description,
            R.string.notification_ram_button_label
    );

    public static final NotificationContent BATTERY_LOW = new NotificationContent(
            R.drawable.ic_low_battery,
            R.string.notification_battery_low_title,
            R.string.notification_battery_low_description,
            R.string.notification_battery_low_button_label
    );

    /**
     * Passes the empty string resource in the last slot, where the other presets pass a button
     * label resource.
     */
    public static final NotificationContent BATTERY_FULL = new NotificationContent(
            R.drawable.ic_battery_full,
            R.string.notification_battery_full_title,
            R.string.notification_battery_full_description,
            R.string.empty
    );

    public static final NotificationContent STORAGE_LOW = new NotificationContent(
            R.drawable.push_notification_icon_memory,
            R.string.notification_storage_low_title,
            R.string.notification_storage_low_description,
            R.string.notification_storage_low_button_label
    );

    public static final NotificationContent TEMPERATURE_HIGH = new NotificationContent(
            R.drawable.ic_temperature,
            R.string.notification_temperature_high_title,
            R.string.notification_temperature_high_description,
            R.string.notification_temperature_high_button_label
    );

    public static final NotificationContent ANTIVIRUS_WEEKLY = new NotificationContent(
            R.drawable.notification_icon_antivirus,
            R.string.notification_antivirus_weekly_title,
            R.string.notification_antivirus_weekly_description,
            R.string.notification_antivirus_weekly_button_label
    );

    /**
     * Uses the empty drawable and empty string resource in the first two slots, so only the
     * description and button label resources carry content.
     */
    public static final NotificationContent ANTIVIRUS_DANGER = new NotificationContent(
            R.drawable.empty,
            R.string.empty,
            R.string.notification_antivirus_danger_application_description,
            R.string.notification_antivirus_danger_application_button_label
    );

    /**
     * Carries only a description resource; the icon, title and button label slots all pass the
     * empty resources.
     */
    public static final NotificationContent ANTIVIRUS_SAFE = new NotificationContent(
            R.drawable.empty,
            R.string.empty,
            R.string.notification_antivirus_safe_application_description,
            R.string.empty
    );

    /**
     * Shares its drawable with CLEANER, so changing that resource changes both presets.
     */
    public static final NotificationContent APP_REMOVED = new NotificationContent(
            R.drawable.notification_cleaner_icon,
            R.string.notification_application_removed_title,
            R.string.notification_application_removed_description,
            R.string.notification_application_removed_button_label
    );

    public static final NotificationContent CLEANER = new NotificationContent(
            R.drawable.notification_cleaner_icon,
            R.string.notification_cleaner_title,
            R.string.notification_cleaner_description,
            R.string.notification_cleaner_button_label
    );

}
