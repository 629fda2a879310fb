/*
 * Tests the ForegroundService toolbar notification and the low battery and weekly scan reminders
 * the service posts. It also tests the daily storage alarm handled by MemoryNotificationReceiver
 * and the keep-alive ForegroundServiceWorker. Each test starts from newProcess and a sticky
 * battery broadcast. Time-of-day rules are driven by changing the default TimeZone, so the local
 * hour can be chosen while the real clock runs; the zone is restored after each test. Reminder
 * limits are checked by cancelling a notification, running the app further and asserting nothing
 * is posted again. Alarms fire by sending their PendingIntent and idling the main looper.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.dranolin.phonekeeper.host.AppLauncher;
import com.dranolin.phonekeeper.notifications.receiver.MemoryNotificationReceiver;
import com.dranolin.phonekeeper.services.ForegroundService;
import com.dranolin.phonekeeper.worker.ForegroundServiceWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.config.RemoteConfigReader;
import app.config.remote.RemoteConfigFetcher;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import mobile.guru.app.R;

/** The foreground service's toolbar and reminders, the daily storage alarm and the keep-alive worker. */
@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationsTest {
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Captured when the test instance is built, before any test changes the zone, so zone() can
     * put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void device() {
        newProcess();
        battery(80, 0);   // a device always holds a sticky battery state; Robolectric has none
    }

    /**
     * Each test is a new process: Robolectric makes a new application per test, but the app's own singletons from an
     * earlier test in this JVM still hold that test's preferences; they go, and the app's start runs again.
     */
    static void newProcess() {
        // All four singletons are cleared before onCreate, so the start builds them again against
        // this test's application and preferences.
        PrefsStore.instance = null;
        PrefsManager.instance = null;
        RemoteConfigFetcher.INSTANCE = null;
        RemoteConfigReader.INSTANCE = null;
        ((AFApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    private void battery(int level, int plugged) {
        // Scale 100 makes level read as a percent; plugged 0 means not charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100).putExtra("plugged", plugged));
    }

    private static void storageUsed(int percent) {
        // Each path gets 100 blocks with 100 - percent free and available, so storageUsed(80)
        // leaves 20 of 100 free. Both directories get the same figures.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100 - percent, 100 - percent);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100 - percent, 100 - percent);
    }

    /** Puts the phone in a time zone where the local time now has the given hour (the wall clock itself is real). */
    private static void localHour(int hour) {
        // Switches to UTC first to read the UTC hour, then folds the difference into -12..12. For
        // example, UTC hour 22 and a wanted 2 give -20, folded to +4, so "GMT+04:00" shows hour 2.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        int offset = hour - Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (offset > 12) offset -= 24;
        if (offset < -12) offset += 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @After
    public void zone() {
        TimeZone.setDefault(zone);
    }

    private ForegroundService service(AppLauncher host) {
        // Returns the first ForegroundService the host has started, or null if none.
        for (Service s : host.services) if (s instanceof ForegroundService) return (ForegroundService) s;
        return null;
    }

    private ShadowAlarmManager.ScheduledAlarm storageAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // Fails the test if the next scheduled alarm is not the storage receiver's.
        assertEquals(MemoryNotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // send delivers the broadcast; idling runs the receiver before assertions.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startedServicePostsTheToolbarWhoseButtonOpensItsScreen() throws Exception {
        AppLauncher host = AppLauncher.launch(null);
        assertNotNull(host.runUntil(MainActivity.class, 20000));
        Notification toolbar = shadowOf(service(host)).getLastForegroundNotification();
        assertEquals("10001", toolbar.getChannelId());
        // The toolbar uses the notification_4_old layout.
        assertEquals(R.layout.notification_4_old, toolbar.contentView.getLayoutId());

        // the shade shows the toolbar; its cleaner button broadcasts to NotificationClickReceiver, which opens the app
        toolbar.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.fl_btn6).performClick();
        // The button's broadcast opens MainActivity through the receiver; one second of app time
        // lets that happen.
        host.run(1000);
        MainActivity opened = (MainActivity) host.top();
        assertTrue(opened.getIntent().getBooleanExtra("from_toolbar", false));
        assertEquals(R.id.navigation_cleaner, StartTest.destination(opened));
    }

    @Test
    public void lowBatteryPostsItsReminderOnceInThreeHours() throws Exception {
        battery(20, 0);
        // the limiter started counting four hours ago
        app.getSharedPreferences("mobile.guru.app", 0).edit().putLong("LOW_CHARGE", System.currentTimeMillis() - 4 * HOUR).commit();
        // With the LOW_CHARGE stamp four hours back, the three-hour limit has passed and the first
        // reminder may post.
        AppLauncher host = AppLauncher.launch(null);
        host.runUntil(MainActivity.class, 20000);
        host.run(6000);
        Notification low = shadowOf(notifications).getNotification(420003);
        assertEquals("CHANNEL_ID_BATTERY_LOW", low.getChannelId());
        // The reminder's tap carries type 2, the battery screen.
        assertEquals(2, shadowOf(low.contentIntent).getSavedIntent().getIntExtra("type", 0));

        notifications.cancel(420003);
        // Eleven more seconds give the service's checks time to run again; the cancelled reminder
        // must not return.
        host.run(11000);
        assertNull("not again within three hours", shadowOf(notifications).getNotification(420003));
    }

    @Test
    public void weeklyScanReminderComesAWeekAfterTheLastScanAndItsTapOpensTheAntivirus() throws Exception {
        app.getSharedPreferences("mobile.guru.app", 0).edit()
                .putLong("PREFS_KEY_LATEST_INSTALL_DATE", System.currentTimeMillis() - 8 * 24 * HOUR).commit();
        // The install date is 8 days back, past a week, so the scan reminder is due.
        AppLauncher host = AppLauncher.launch(null);
        host.runUntil(MainActivity.class, 20000);
        host.run(6000);
        Notification weekly = shadowOf(notifications).getNotification(420007);
        notifications.cancel(420007);
        host.run(6000);
        assertNull("not again within a week", shadowOf(notifications).getNotification(420007));
        // Starting with the saved tap intent must land on navigation_antivirus.
        MainActivity main = StartTest.start(shadowOf(weekly.contentIntent).getSavedIntent());
        assertEquals(R.id.navigation_antivirus, StartTest.destination(main));
    }

    @Test
    public void aStoppedServicePostsNothingMore() throws Exception {
        AppLauncher host = AppLauncher.launch(null);
        host.runUntil(MainActivity.class, 20000);
        ForegroundService service = service(host);
        // onDestroy is called directly; six more seconds must leave the last foreground
        // notification as the same object.
        service.onDestroy();
        Notification last = shadowOf(service).getLastForegroundNotification();
        host.run(6000);
        assertSame(last, shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void dailyAlarmPostsTheStorageReminderWhoseTapOpensTheAppManager() throws Exception {
        storageUsed(80);
        ShadowAlarmManager.ScheduledAlarm alarm = storageAlarm();   // set by the app's start, a day ahead
        // The alarm set by the start lies more than 23 hours ahead.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 23 * HOUR);
        // Noon local time with 80 % use meets the conditions for the reminder.
        localHour(12);
        fire(alarm);

        Notification reminder = shadowOf(notifications).getNotification(50);
        assertEquals("57392", reminder.getChannelId());
        // After firing, the alarm is set again more than 23 hours ahead.
        assertTrue(storageAlarm().triggerAtTime > System.currentTimeMillis() + 23 * HOUR);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        // The tap carries from_notification 50, the reminder's own id, which routes to
        // navigation_apps.
        assertEquals(50, tap.getIntExtra("from_notification", 0));
        MainActivity main = StartTest.start(tap);
        assertEquals(R.id.navigation_apps, StartTest.destination(main));
    }

    @Test
    public void storageReminderWaitsForDaytimeHighUseAndADay() throws Exception {
        storageUsed(80);
        // At 2 at night nothing is posted and the alarm moves to 9 in the morning.
        localHour(2);
        fire(storageAlarm());
        assertNull("nothing at night", shadowOf(notifications).getNotification(50));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(storageAlarm().triggerAtTime);
        assertEquals("the alarm moves to the morning", 9, next.get(Calendar.HOUR_OF_DAY));

        localHour(12);
        // 60 % is under the 70 % threshold, so nothing is posted, but the alarm is still set for
        // the next day.
        storageUsed(60);
        fire(storageAlarm());
        assertNull("nothing under 70 % use", shadowOf(notifications).getNotification(50));
        assertTrue("but the next day's alarm is set", storageAlarm().triggerAtTime > System.currentTimeMillis() + 23 * HOUR);

        storageUsed(80);
        fire(storageAlarm());
        assertNotNull(shadowOf(notifications).getNotification(50));
        // cancelAll clears the reminder, so the next fire would show a repost; within a day there
        // must be none.
        notifications.cancelAll();
        fire(storageAlarm());
        assertNull("not again within a day", shadowOf(notifications).getNotification(50));
    }

    @Test
    public void keepAliveWorkIsEnqueuedAndRestartsTheService() throws Exception {
        AppLauncher host = AppLauncher.launch(null);
        host.runUntil(MainActivity.class, 20000);
        // Exactly one unit of work is tagged with the worker's class name.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(ForegroundServiceWorker.class.getName()).get();
        assertEquals(1, work.size());

        while (shadowOf(app).getNextStartedService() != null) continue;   // the starts so far
        // The parameters are built by hand with a direct executor, Runnable::run. The loop above
        // drained earlier service starts, so the next one seen comes from doWork.
        WorkerParameters params = new WorkerParameters(work.get(0).getId(), Data.EMPTY, work.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        // doWork runs directly on the test thread; it must return success and start
        // ForegroundService.
        ListenableWorker.Result result = new ForegroundServiceWorker(app, params).doWork();
        assertEquals(ListenableWorker.Result.success(), result);
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), restart.getComponent().getClassName());
    }
}
