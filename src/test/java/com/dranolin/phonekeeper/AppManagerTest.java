/*
 * Robolectric tests for the app manager screen, reached through a launch intent whose type extra
 * is 4. Each test installs packages through TestApps and waits for the background-loaded list by
 * polling the count text, using AntivirusTest to wait for the main activity and to get a row view.
 * Together they check which installed apps are listed, the uninstall requests for ticked rows, the
 * size and last-used text in the rows, and that the list loads again when the screen is shown
 * again after back navigation.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.host.AppLauncher;

import app.result.billing.event.DortaNorEvent;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;

import mobile.guru.app.R;

/** The app manager lists the user apps and uninstalls the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Reads the text of a TextView by id; the cast fails if the id names another kind of view.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the app, with real time for the list's background loading, until the screen lists the given count. */
    static void awaitCount(AppLauncher host, Activity main, String count) throws Exception {
        // Each round sleeps 20 ms of real time for the background loader and then runs 100 ms of
        // app time, at most 100 rounds; the assert after the loop reports the last count seen.
        for (int i = 0; i < 100 && !count.equals(text(main, R.id.packageCount)); i++) {
            Thread.sleep(20);
            host.run(100);
        }
        assertEquals(count, text(main, R.id.packageCount));
    }

    @Test
    public void appManagerListsUserAppsAndUninstallsTheSelectedOnes() throws Exception {
        TestApps.install("com.test.notes");
        TestApps.install("com.test.game");
        TestApps.install("com.android.test");
        PackageInfo dialer = TestApps.install("com.test.dialer");
        // The system flag is set on the returned info and the package installed again, so the
        // dialer shows up as a system app.
        dialer.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(dialer);
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 4));
        MainActivity main = AntivirusTest.await(host, MainActivity.class);
        // Of the four packages installed, only notes and game are expected in the list.
        awaitCount(host, main, "2");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals("notes", ((TextView) AntivirusTest.row(list, 0).findViewById(R.id.packageName)).getText().toString());
        assertEquals("game", ((TextView) AntivirusTest.row(list, 1).findViewById(R.id.packageName)).getText().toString());

        AntivirusTest.row(list, 1).performClick();
        ShadowActivity.IntentForResult tapped = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("package:com.test.game", tapped.intent.getDataString());
        // Only the low 16 bits of the request code are compared, since the activity may pack other
        // bits above the code it was given.
        assertEquals(111, tapped.requestCode & 0xffff);

        main.findViewById(R.id.btn_apps_optimiz).performClick();
        // With no row ticked, the uninstall button only shows an error dialog.
        assertTrue("nothing checked: the error dialog", ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        CheckBox selectAll = main.findViewById(R.id.packageCheckBox);
        // The select-all box toggles: ticked, cleared, then ticked again for the uninstall below.
        selectAll.performClick();
        assertTrue("select-all ticks the visible rows", rowTicked(list, 0) && rowTicked(list, 1));
        selectAll.performClick();
        assertFalse(rowTicked(list, 0) || rowTicked(list, 1));
        selectAll.performClick();
        main.findViewById(R.id.btn_apps_optimiz).performClick();
        // One uninstall request is started per ticked row; they are compared as a set, so their
        // order is not checked.
        ShadowActivity.IntentForResult first = shadowOf(main).getNextStartedActivityForResult();
        ShadowActivity.IntentForResult second = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, first.intent.getAction());
        assertEquals(new HashSet<>(Arrays.asList("package:com.test.notes", "package:com.test.game")),
                new HashSet<>(Arrays.asList(first.intent.getDataString(), second.intent.getDataString())));

        // Removes the package from the package manager before the result comes back, so the reload
        // finds one app left.
        shadowOf(main.getPackageManager()).deletePackage(second.intent.getData().getSchemeSpecificPart());
        shadowOf(main).receiveResult(second.intent, Activity.RESULT_OK, new Intent());
        awaitCount(host, main, "1");
    }

    /**
     * Thirty apps fill more than one screen; scrolling reuses rows, and a reused row must not keep
     * the size text of the app it showed before.
     */
    @Test
    public void rowsScrolledIntoViewShowOnlyTheirOwnAppsSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UUID volume = UUID.randomUUID();
        // StorageStatsManager stats are looked up per volume, so a mounted primary volume with a
        // known fs uuid is added and the same uuid is used when storing each app's stats.
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolumeBuilder(
                "primary", new File("/storage/emulated/0"), "Internal", Process.myUserHandle(), "mounted")
                .setFsUuid(volume.toString()).build());
        StorageStatsManager storage = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        // Installs app10 to app39 in order; app10 to app29 get 5,000,000 code bytes and app30 to
        // app39 get 1000.
        for (int i = 10; i < 40; i++) {
            TestApps.install("com.test.app" + i);
            StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
            ReflectionHelpers.setField(stats, "codeBytes", i < 30 ? 5000000L : 1000L);   // app30 on: under 18000 bytes
            shadowOf(storage).addStorageStats(volume, "com.test.app" + i, Process.myUserHandle(), stats);
        }
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 4));
        MainActivity main = AntivirusTest.await(host, MainActivity.class);
        awaitCount(host, main, "30");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The first row, app10, shows its 5,000,000 bytes as "5.00 MB".
        assertEquals("5.00 MB", ((TextView) AntivirusTest.row(list, 0).findViewById(R.id.packageSize)).getText().toString());
        list.scrollBy(0, 10000);   // the small apps' rows at the end reuse the rows scrolled away
        View last = list.getLayoutManager().findViewByPosition(29);
        assertEquals("app39", ((TextView) last.findViewById(R.id.packageName)).getText().toString());
        // app39 has only 1000 bytes, so its size text must be empty and not the "5.00 MB" of the
        // row the view was reused from.
        assertEquals("", ((TextView) last.findViewById(R.id.packageSize)).getText().toString());
    }

    /**
     * Leaving for the battery screen and coming back with back must load the list again, so the
     * count is awaited a second time.
     */
    @Test
    public void backFromAnotherScreenShowsTheAppManagerAgain() throws Exception {
        TestApps.install("com.test.notes");
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 4));
        MainActivity main = AntivirusTest.await(host, MainActivity.class);
        awaitCount(host, main, "1");
        main.navigateToScreen(DortaNorEvent.SCREEN_BATTERY);
        host.run(500);
        main.getOnBackPressedDispatcher().onBackPressed();   // the app manager's view is created again
        host.run(500);
        awaitCount(host, main, "1");
    }

    /**
     * True when the checkbox in the row at that position is ticked.
     */
    static boolean rowTicked(RecyclerView list, int position) {
        return ((CheckBox) AntivirusTest.row(list, position).findViewById(R.id.packageCheckBox)).isChecked();
    }

    /**
     * Three apps with last use an hour ago, two days ago and never (time 0) must give the today,
     * dated and never texts.
     */
    @Test
    public void lastUsedTextFollowsTheUsageStatsOfTheLastThreeDays() throws Exception {
        TestApps.install("com.test.notes");
        TestApps.install("com.test.game");
        TestApps.install("com.test.maps");
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The stats are added under the yearly interval, with first and last timestamps that span
        // up to now.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_YEARLY, used("com.test.notes", now - 3600000L));
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_YEARLY, used("com.test.game", now - 2 * 86400000L));
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_YEARLY, used("com.test.maps", 0));
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 4));
        MainActivity main = AntivirusTest.await(host, MainActivity.class);
        awaitCount(host, main, "3");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The expected date uses the same dd.MM.yyyy pattern, formatted from the same moment as
        // the stats, in the default locale and time zone.
        String twoDaysAgo = new SimpleDateFormat("dd.MM.yyyy").format(new Date(now - 2 * 86400000L));
        assertEquals("Last used " + twoDaysAgo, lastUsed(list, "game"));
        assertEquals("Never used", lastUsed(list, "maps"));
        assertEquals("Used today", lastUsed(list, "notes"));
    }

    /**
     * Builds usage stats for one package with the given last-used time; the other timestamps are
     * fixed at 1 and now.
     */
    static UsageStats used(String packageName, long lastTimeUsed) {
        return ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(1).setLastTimeStamp(System.currentTimeMillis()).setLastTimeUsed(lastTimeUsed).build();
    }

    /**
     * Finds the row by the name it displays, not by position, and returns its last-used text.
     */
    static String lastUsed(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AntivirusTest.row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.packageName)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.packageDate)).getText().toString();
            }
        }
        // Null when no row shows that name, which makes the assertEquals in the caller fail.
        return null;
    }
}
