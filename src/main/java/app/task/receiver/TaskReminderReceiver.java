/*
 * Alarm-driven receiver for the storage reminder. Outside night time it shows a notification when
 * storage use is at least 70% and a day has passed since the last one, then always schedules the
 * next check. At night it sets an exact wake-up alarm back to itself for the morning instead. The
 * last show time is kept in PrefsManager under LAST_SHOW_TIME_FOR_TASK_MEMORY_PREF.
 */
package app.task.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import app.cleaner.StorageStatsUtils;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.prefs.base.BasePrefs;
import app.task.model.TaskType;

import androidx.core.app.NotificationCompat;

import app.analytics.AnalyticsLogger;

import java.util.Calendar;

import mobile.guru.app.R;

/**
 * Abstract, so getClass() resolves to the concrete subclass, and that subclass is the one
 * rescheduled.
 */
public abstract class TaskReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final TaskType taskType;
        taskType = TaskType.TASK_MEMORY;

        if (!AnalyticsLogger.isNightTime()) {

            final PrefsManager prefs = PrefsManager.getInstance();
            // A preference that was never written comes back as BasePrefs.NO_VALUE.
            long lastShown = ((PrefsStore) prefs.prefsReadable).sharedPreferences.getLong("LAST_SHOW_TIME_FOR_" + taskType.name() + "_PREF", BasePrefs.NO_VALUE);
            long currentTime = System.currentTimeMillis();
            // A stored -1 is treated as never shown. Setting it to 0 makes the interval test pass
            // at once.
            if (lastShown == -1) {
                lastShown = 0;
            }
            boolean thresholdReached = false;
            switch (taskType) {
                case TASK_MEMORY:
                    thresholdReached = StorageStatsUtils.storageUsedPercent(StorageStatsUtils.getStorageStats()) >= 70;
                    break;
            }
            // With a stored time L, a reminder may show once now is at least L + 86,400,000 ms.
            boolean intervalPassed = (lastShown + taskType.intervalMillis <= currentTime);
            // A plain & is fine here because both values are already computed.
            final boolean shouldShow = thresholdReached & intervalPassed;
            if (shouldShow) {

                // Notification channels exist only from API 26. Creating a channel with an
                // existing id does not add a duplicate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "57392";
                    String channelName = "NotificationTaskChannel";
                    String channelDescription = "Channel for task's";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    boolean enableVibration = true;

                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                    notificationChannel.setDescription(channelDescription);
                    notificationChannel.enableVibration(enableVibration);


                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                        "57392");

                Intent intentNotification = new Intent(context, SplashActivity.class);
                intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentNotification.putExtra("from_notification", taskType.threshold);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and
                // replaces its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);

                // iconRes, the big icon given to the constructor, becomes the status-bar icon.
                // smallIconRes goes into the custom layout.
                builder.setSmallIcon(taskType.iconRes);

                builder.setColor(Color.parseColor("#F13D3D"));

                RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.notification_simple_default);
                notificationLayout.setImageViewResource(R.id.smallIcon, taskType.smallIconRes);
                notificationLayout.setTextViewText(R.id.contentTitle, context.getString(taskType.titleRes));
                notificationLayout.setTextViewText(R.id.contentBody, context.getString(taskType.messageRes));

                builder.setCustomContentView(notificationLayout);

                builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                builder.setAutoCancel(true);

                builder.setContentIntent(pendingIntent);
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);

                // The id is the threshold, 50, so a later reminder replaces the earlier one
                // instead of stacking.
                notificationManager.notify(taskType.threshold, builder.build());


                // The timestamp moves only when a notification is actually shown.
                prefs.setTimestampNow("LAST_SHOW_TIME_FOR_" + taskType.name() + "_PREF");
            }
            // Runs on every daytime delivery, whether or not a notification was shown.
            AnalyticsLogger.scheduleTaskReminder(context, getClass(), taskType);
        } else {

            final Class receiver = getClass();
            long delayMillis = 0;

            if (AnalyticsLogger.isNightTime()) {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // delay until about 9 a.m.
                int hoursUntilMorning = hour == 23 ? 9 : 8 - hour;
                // The delay holds for hour 23 and for hours 0 to 8. At 23, (9+1) hours gives
                // 36,000,000 ms. At 2, (6+1) hours gives 25,200,000 ms. Both land in the 9 o'clock
                // hour.
                delayMillis = (hoursUntilMorning + 1) * 60 * 60 * 1000L;
            } else {
                delayMillis = 0;
            }

            Intent nextAlarm = new Intent(context, receiver);
            nextAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 on an intent for the same receiver class means a newer alarm replaces
            // a pending one.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, nextAlarm, 0);

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP with setExactAndAllowWhileIdle fires at wall-clock time, even in Doze.
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, alarmIntent);
        }
    }
}
