/*
 * Popup that shows the low-battery notification through the owning StatusPoll's service. It uses
 * the BATTERY_LOW preset, a splash PendingIntent with source go_push_battery, the battery-low
 * channel and notification id 420003.
 */
package app.monitor;

import android.app.PendingIntent;
import android.widget.RemoteViews;

import com.dranolin.phonekeeper.services.ForegroundService;

import app.reminder.ReminderScheduler;
import app.tools.NotificationPresets;

import app.analytics.AnalyticsLogger;

public final class BatteryLowNotification implements ReminderScheduler.Popup {

    public final ForegroundService.StatusPoll owner;

    public BatteryLowNotification(ForegroundService.StatusPoll owner) {
        this.owner = owner;
    }

    @Override
    public final void show() {
        // Uses the same splash type 2 as BatteryHighNotification; only the source string passed to
        // createSplashIntent differs.
        PendingIntent intent = owner.service.createActivityPendingIntent(owner.service, owner.service.createSplashIntent(2, "go_push_battery"));
        RemoteViews remoteViews = owner.service.buildRegularRemoteViews(owner.service, NotificationPresets.BATTERY_LOW);
        AnalyticsLogger.logEvent("get_push_battery");
        owner.service.showChannelNotification(owner.service, remoteViews, intent, "CHANNEL_GROUP_NAME_BATTERY_LOW", "CHANNEL_NAME_BATTERY_LOW", "CHANNEL_ID_BATTERY_LOW", 420003);
    }
}
