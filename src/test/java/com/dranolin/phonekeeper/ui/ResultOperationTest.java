/*
 * Opens the result screen directly through createIntent, with a data string and a type, and checks
 * what each type shows. That covers the header text, the app rows and their Delete or Close
 * buttons, the device setting rows, the tips that reopen the main screen, and the permission card.
 * Two things steer the screen: special access, set per test through app ops, and the usage stats
 * and packages registered with Robolectric's shadows. Every check that depends on access or
 * installed apps opens a new screen after changing them. Harness puts the app's Rx work on the
 * main looper, so open's one-second idle lets delayed work finish.
 */
package com.dranolin.phonekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranolin.phonekeeper.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.squareup.picasso.PicassoProvider;

import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import mobile.guru.app.R;

/** The result screen as createIntent opens it: header per type, app rows, device rows, tips, permission card. */
@RunWith(RobolectricTestRunner.class)
public class ResultOperationTest {
    /**
     * The Robolectric application, used as context for intents, system services and the package
     * manager in every test.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        // the host's part at process start: the manifest's Picasso provider, which Picasso.get() needs
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    /**
     * Builds the screen from createIntent's intent, takes it through setup to the resumed state,
     * then idles the main looper for a second so Rx work that Harness routed onto that looper has
     * run.
     */
    ResultOperationActivity open(String data, int type) {
        ResultOperationActivity result = Robolectric.buildActivity(ResultOperationActivity.class,
                ResultOperationActivity.createIntent(app, data, type)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return result;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Grants (MODE_ALLOWED, the test host's default) or denies a special access. */
    void access(String op, int mode) {
        // Sets the mode for this app's own uid and package, the pair whose access the screen's
        // rows and card depend on in these tests.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                op, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void theHeaderFollowsTheResultType() {
        assertEquals("Switched to Messengers mode", text(open("Messengers", 9004), R.id.txt_header));
        assertEquals("Battery saved", text(open("Battery saved", 2), R.id.txt_header));
        ((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences.edit()
                .putString("cleaning_size", "1572864").apply();
        // The size goes into the app's prefs store before the screen is opened; 1572864 bytes is
        // 1.5 × 1048576 and is expected as 1.5 MB.
        ResultOperationActivity cleaned = open(null, 7);
        assertEquals("Junk files cleaned", text(cleaned, R.id.txt_header));
        assertEquals("1.5 MB", text(cleaned, R.id.txt_cleaning_size));
    }

    @Test
    public void aRowDeletesItsAppWithoutUsageAccessAndOpensItsDetailsWithIt() throws Exception {
        BoostTest.installNotesWithoutUsageAccess();
        // Type 1 lists apps; with no usage access the row's button reads Delete.
        ResultOperationActivity result = open(null, 1);
        View row = result.appsRecycler.getChildAt(0);
        assertEquals("Delete", ((Button) row.findViewById(R.id.bCloseApp)).getText().toString());
        row.findViewById(R.id.bCloseApp).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        // Delete starts the uninstall screen for a result with request code 24; after a RESULT_OK
        // reply the row is gone and the list is empty.
        assertEquals(24, uninstall.requestCode);
        shadowOf(result).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertEquals(0, result.appListAdapter.getItemCount());

        access(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);   // with usage access only the apps used lately are listed
        // Usage within the last two minutes, last used a minute ago, marks the notes app as used
        // lately.
        long now = System.currentTimeMillis();
        ((ShadowUsageStatsManager) shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)))
                .addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("org.demo.notes").setFirstTimeStamp(now - 120000).setLastTimeStamp(now)
                        .setLastTimeUsed(now - 60000).build());
        // A new screen picks up both the granted access and the added usage stats.
        result = open(null, 1);
        row = result.appsRecycler.getChildAt(0);
        assertEquals("Close", ((Button) row.findViewById(R.id.bCloseApp)).getText().toString());
        row.findViewById(R.id.bCloseApp).performClick();
        ShadowActivity.IntentForResult details = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        // With usage access the button reads Close and opens the app's details screen with request
        // code 22.
        assertEquals(22, details.requestCode);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("org.demo.notes").applicationInfo.flags
                |= ApplicationInfo.FLAG_STOPPED;   // the user force-stopped it there
        // The package is marked stopped before the result comes back, and the row is then gone.
        shadowOf(result).receiveResult(details.intent, Activity.RESULT_OK, null);
        assertEquals(0, result.appListAdapter.getItemCount());
    }

    /**
     * Registers a bare package with the given ApplicationInfo flags, with no launcher activity and
     * no label.
     */
    static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void withoutUsageAccessTheListLeavesOutSystemPlatformSampleAndStoppedApps() {
        access(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_IGNORED);
        install("org.demo.notes", 0);
        install("org.demo.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.android.chrome", 0);
        install("com.example.sample", 0);
        install("org.demo.stopped", ApplicationInfo.FLAG_STOPPED);
        install("com.android", 0);   // two parts: not a platform package name
        // Of the six packages only these two are expected: the system-flagged one,
        // com.android.chrome, the sample and the stopped one are left out.
        assertEquals(Arrays.asList("com.android", "org.demo.notes"), sorted(open(null, 1).appListAdapter.items));
    }

    /**
     * The adapter's order isn't checked: a copy is sorted by natural order, which needs Comparable
     * items, as these package-name strings are.
     */
    static List<Object> sorted(List<Object> items) {
        List<Object> copy = new ArrayList<>(items);
        copy.sort(null);
        return copy;
    }

    @Test
    public void deviceRowsChangeSettingsWithWriteAccessElseOpenTheSettingsScreen() {
        // With write-settings access denied, the timeout row sends the user to grant it for this
        // package, and the rotation row opens the display settings for a result.
        access(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_IGNORED);
        ResultOperationActivity result = open("x", 2);
        result.findViewById(R.id.btn_waiting_time).performClick();
        Intent writeSettings = shadowOf(result).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        assertEquals("package:" + app.getPackageName(), writeSettings.getDataString());
        result.findViewById(R.id.btn_rotation).performClick();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(result).getNextStartedActivityForResult().intent.getAction());

        access(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
        result = open("x", 2);
        // From 30000 ms one click steps the timeout to 60000 ms.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        result.findViewById(R.id.btn_waiting_time).performClick();
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        // The label is read after 500 ms of looper time; 60000 ms shows as 1m.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("1m", text(result, R.id.txtWaitintTime));
        // 1800000 ms is 30 minutes.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
        result.findViewById(R.id.btn_waiting_time).performClick();   // the longest wraps round to the shortest
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        result.findViewById(R.id.btn_rotation).performClick();
        // Each of the rotation and vibration clicks leaves its setting at 1.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        result.findViewById(R.id.vibration_l).performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "vibrate_when_ringing", 0));
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);   // a device without Bluetooth: its row does nothing
        // Earlier clicks left started intents queued; clearing them means the null check below
        // sees only what the Bluetooth click started.
        shadowOf(result).clearNextStartedActivities();
        result.findViewById(R.id.btn_bluetooth).performClick();
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /**
     * Clicks one tip, takes the single activity it started, and checks it is the main screen
     * before returning its intent.
     */
    Intent tip(ResultOperationActivity result, int id) {
        result.findViewById(id).performClick();
        Intent started = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void tipsOpenTheMainScreenWithTheirTypeAndStampTheirTime() {
        ResultOperationActivity result = open(null, 1);
        // The level is broadcast and the looper idled so the screen has it before the battery tip
        // is clicked.
        result.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15));
        shadowOf(Looper.getMainLooper()).idle();
        Intent ram = tip(result, R.id.btn_ram_clean);
        assertEquals(1, ram.getIntExtra("type", 0));
        assertTrue(ram.getBooleanExtra("run", false));
        Intent cool = tip(result, R.id.btn_temp_cool);
        assertEquals(3, cool.getIntExtra("type", 0));
        assertTrue(cool.getBooleanExtra("run", false));
        Intent battery = tip(result, R.id.btn_battery);
        assertEquals(2, battery.getIntExtra("type", 0));
        assertEquals(1, battery.getIntExtra("optimize", -1));   // level 15 % is the low state
        // Tip types: 1 RAM, 3 cooling, 2 battery, 6 optimize, 7 junk, 4 app manager.
        assertEquals(6, tip(result, R.id.btn_optimize).getIntExtra("type", 0));
        assertEquals(7, tip(result, R.id.btn_mem_clean).getIntExtra("type", 0));
        assertEquals(4, tip(result, R.id.activityResultOperationBtnAppManagerDelete).getIntExtra("type", 0));
        PrefsStore prefs = (PrefsStore) PrefsManager.getInstance().prefsReadable;
        // The tip clicks above leave the cooling and energy-saving timestamps set in the app's
        // prefs store.
        assertTrue(prefs.sharedPreferences.getLong("PREFS_KEY_LAST_COOLING_TIMESTAMP", 0) > 0);
        assertTrue(prefs.sharedPreferences.getLong("PREFS_KEY_LAST_ENERGY_SAVING_TIMESTAMP", 0) > 0);
    }

    @Test
    public void thePermissionCardAsksForTheAccessItsTypeNeeds() {
        // Both accesses are denied so each type's card shows: type 1 asks for usage access, type 2
        // for write-settings access.
        access(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_IGNORED);
        access(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_IGNORED);
        ResultOperationActivity boost = open(null, 1);
        assertEquals(View.VISIBLE, boost.permissionHint.getVisibility());
        boost.permissionButton.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(boost).getNextStartedActivityForResult().intent.getAction());
        ResultOperationActivity battery = open("x", 2);
        assertEquals(View.VISIBLE, battery.permissionHint.getVisibility());
        battery.permissionButton.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(battery).getNextStartedActivityForResult().intent.getAction());
    }
}
