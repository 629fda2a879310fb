/*
 * Popup that shows the battery-full notification through the owning StatusPoll's service. It
 * builds a splash PendingIntent with type 2 and source go_push_charge and fills the BATTERY_FULL
 * preset. It then logs get_push_charge and posts on the battery-high channel with id 420004.
 */
package app.monitor;

import android.app.PendingIntent;
import android.view.View;
import android.widget.RemoteViews;

import com.dranolin.phonekeeper.services.ForegroundService;

import app.reminder.ReminderScheduler;
import app.tools.NotificationPresets;

import app.analytics.AnalyticsLogger;

import mobile.guru.app.R;

public final class BatteryHighNotification implements ReminderScheduler.Popup {

    public final ForegroundService.StatusPoll owner;

    public BatteryHighNotification(ForegroundService.StatusPoll owner) {
        this.owner = owner;
    }

    @Override
    public final void show() {
        PendingIntent intent = owner.service.createActivityPendingIntent(owner.service, owner.service.createSplashIntent(2, "go_push_charge"));
        RemoteViews remoteViews = owner.service.buildRegularRemoteViews(owner.service, NotificationPresets.BATTERY_FULL);
        // The action button is hidden here. BatteryLowNotification, which also uses type 2, keeps
        // its button.
        remoteViews.setViewVisibility(R.id.notificationRegularWithButtonTvButtonAction, View.GONE);
        AnalyticsLogger.logEvent("get_push_charge");
        owner.service.showChannelNotification(owner.service, remoteViews, intent, "CHANNEL_GROUP_NAME_BATTERY_HIGH", "CHANNEL_NAME_BATTERY_HIGH", "CHANNEL_ID_BATTERY_HIGH", 420004);
    }
}
