/*
 * Popup for memory use. It opens the splash screen with type 1 and source go_push_ram, fills the
 * RAM preset and posts on the RAM channel with id 420001.
 */
package app.monitor;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.dranolin.phonekeeper.services.ForegroundService;

import app.reminder.ReminderScheduler;
import app.tools.NotificationPresets;

import app.analytics.AnalyticsLogger;

public final class RamNotification implements ReminderScheduler.Popup {

    public final ForegroundService service;
    public final Context context;

    public RamNotification(ForegroundService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public final void show() {
        // The PendingIntent, the layout and the notification all use the passed context.
        // BatteryHigh, BatteryLow and CpuCooling pass the service itself here instead.
        PendingIntent intent = service.createActivityPendingIntent(context, service.createSplashIntent(1, "go_push_ram"));
        RemoteViews remoteViews = service.buildRegularRemoteViews(context, NotificationPresets.RAM);
        AnalyticsLogger.logEvent("get_push_ram");
        service.showChannelNotification(context, remoteViews, intent, "CHANNEL_GROUP_NAME_RAM", "CHANNEL_NAME_RAM", "CHANNEL_ID_RAM", 420001);
    }
}
