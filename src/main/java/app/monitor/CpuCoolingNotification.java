/*
 * Popup for high CPU temperature. It builds a splash PendingIntent with type 3 and fills the
 * TEMPERATURE_HIGH preset. It records when it was shown, then posts on the temperature channel
 * with id 420002.
 */
package app.monitor;

import android.app.PendingIntent;
import android.widget.RemoteViews;

import com.dranolin.phonekeeper.services.ForegroundService;

import app.reminder.ReminderScheduler;
import app.tools.NotificationPresets;

import app.analytics.AnalyticsLogger;

public final class CpuCoolingNotification implements ReminderScheduler.Popup {

    public final ForegroundService service;

    public CpuCoolingNotification(ForegroundService service) {
        this.service = service;
    }

    @Override
    public final void show() {
        PendingIntent intent = service.createActivityPendingIntent(service, service.createSplashIntent(3, "go_push_cpu"));

        RemoteViews remoteViews = service.buildRegularRemoteViews(service, NotificationPresets.TEMPERATURE_HIGH);
        AnalyticsLogger.logEvent("get_push_cpu");
        // The show time is saved under cooling as a decimal string of epoch milliseconds, not as a
        // long, so whoever reads it must parse the string.
        service.settings.putString("cooling", String.valueOf(System.currentTimeMillis()));
        service.showChannelNotification(service, remoteViews, intent, "CHANNEL_GROUP_NAME_TEMPERATURE_HIGH", "CHANNEL_NAME_TEMPERATURE_HIGH", "CHANNEL_ID_TEMPERATURE_HIGH", 420002);
    }
}
