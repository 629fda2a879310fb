/*
 * Runs the junk cleaner on the main activity with type 7, against files written to Robolectric's
 * emulated external storage. setUp resets the app's singletons and runs the application's onCreate
 * again. It then routes Rx io work to a TestScheduler, so loads, the clean and its ticks advance
 * only through run. scan launches the host and steps that clock until the clean button shows. The
 * tests then read the group headers, tick groups, and check the stored prefs, the files left on
 * disk and the result screen.
 */
package com.dranolin.phonekeeper.ui.cleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dranolin.phonekeeper.AFApplication;
import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.host.AppLauncher;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

import org.junit.After;
import org.junit.Before;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.config.remote.RemoteConfigFetcher;
import app.network.ApiClient;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import mobile.guru.app.R;
import stubs.server.NativeAdServer;

/** The junk cleaner: the scan of the emulated external storage, the groups, the app-data warning and the clean. */
@RunWith(RobolectricTestRunner.class)
public class CleanerTest {
    private final TestScheduler io = new TestScheduler();   // the app's Rx io work (loads, clean, ticks) on the test's clock
    private final NativeAdServer adServer = new NativeAdServer();
    private AppLauncher host;
    /**
     * Written in setUp so each test can check which of them the clean deleted.
     */
    private File apk, notApk, nestedApk, cache, data, empty;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and the property points the API client at it;
        // tearDown clears it again.
        adServer.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, adServer.getBaseUrl());
        PrefsStore.instance = null;   // each test is a new process: the singletons of an earlier test go
        PrefsManager.instance = null;
        RemoteConfigFetcher.INSTANCE = null;
        ApiClient.instance = null;
        ((AFApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Set after onCreate; from here the app's Rx io work runs only as the test advances io.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);

        // Mounted so the app sees external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File sd = Environment.getExternalStorageDirectory();
        // Sizes give the group totals: a 3000 B APK, 5000 B of cache and 7000 B of data under
        // com.other.app, and an app folder with nothing in it.
        apk = write(new File(downloads, "old.apk"), 3000);
        notApk = write(new File(downloads, "notes.txt"), 100);
        nestedApk = write(new File(downloads, "sub/other.apk"), 100);
        cache = write(new File(sd, "Android/data/com.other.app/cache/c.bin"), 5000);
        data = write(new File(sd, "Android/data/com.other.app/files/f.bin"), 7000);
        empty = new File(sd, "Android/data/com.empty.app");
        empty.mkdirs();
        // com.other.app gets a launcher entry, so its data and cache folders belong to an
        // installed app.
        installLaunchable("com.other.app", "Other");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        adServer.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /**
     * Creates the parent folders, then fills the file with size zero bytes; only its length
     * matters.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static void installLaunchable(String pkg, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // The launcher query is limited to this package, so the entry resolves for that app alone.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    /** Advances the io clock and the main looper together (the scan's own threads get real time to run). */
    private void run(long millis) throws Exception {
        // 100 ms steps: 5000 gives 50 steps and 250 ms of real sleep, and a length that isn't a
        // multiple of 100 rounds up to the next step.
        for (long t = 0; t < millis; t += 100) {
            io.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            host.run(0);
            Thread.sleep(5);
        }
    }

    /**
     * Launches type 7 and runs at most 100 rounds of 100 ms until the clean button shows; if it
     * never shows, scan still returns and later assertions fail.
     */
    private MainActivity scan() throws Exception {
        host = AppLauncher.launch(new Intent().putExtra("type", 7));
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        assertNotNull(main);
        for (int i = 0; i < 100 && main.findViewById(R.id.fragmentCleanerBtnClean).getVisibility() != View.VISIBLE; i++) {
            run(100);   // until the scan's last stage shows the clean button
        }
        return main;
    }

    /** The group headers' name and size texts, in order. */
    private static String[] groups(MainActivity main) {
        ExpandableListView list = main.findViewById(R.id.fragmentCleanerElvGroups);
        // getChildCount counts only rows laid out on screen, so in landscape fewer headers are
        // read.
        String[] shown = new String[list.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            View header = list.getChildAt(i);
            shown[i] = ((TextView) header.findViewById(R.id.item_header_name)).getText() + " "
                    + ((TextView) header.findViewById(R.id.tvHeaderSize)).getText();
        }
        return shown;
    }

    private static void tickGroup(MainActivity main, int group) {
        ExpandableListView list = main.findViewById(R.id.fragmentCleanerElvGroups);
        // group indexes visible rows, so it matches the group number only while the headers are
        // shown from the top.
        list.getChildAt(group).findViewById(R.id.ckHeader).performClick();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the file where the app stores its cleaning keys.
        return host.app.getSharedPreferences("mobile.guru.app", 0);
    }

    private ResultOperationActivity onlyResultScreen() {
        List<ResultOperationActivity> results = host.running(ResultOperationActivity.class);
        // Fails if the clean opened the result screen more than once.
        assertEquals("the result screen opens once", 1, results.size());
        return results.get(0);
    }

    @Test
    public void scanListsTheGroupsAndCleanDeletesTheTickedFilesOnly() throws Exception {
        MainActivity main = scan();
        // Sizes are in KB of 1024 bytes: 3000 B is 2.9, 7000 B is 6.8, 5000 B is 4.9, and the
        // empty folder's 4096 B is 4.
        assertArrayEquals(new String[]{"Obsolete APK files 2.9 KB", "Application data 0 GB/6.8 KB",
                "Application cache 4.9 KB/4.9 KB", "Residual files 4 KB"}, groups(main));
        main.findViewById(R.id.fragmentCleanerBtnClean).performClick();
        assertTrue(prefs().contains("PREFS_KEY_LAST_CLEANING_DATETIME"));
        // The stored item list names the cleaned APK.
        assertTrue(prefs().getString("group_items", "").contains("old.apk"));
        assertEquals("12096", prefs().getString("cleaning_size", ""));   // 3000 + 5000 + the empty folder's 4096
        // Lets the io clock run the deletions and the move to the result screen.
        run(5000);
        assertFalse(apk.exists());
        assertFalse(cache.exists());
        assertFalse(empty.exists());
        assertTrue("app data is not ticked by default", data.exists());
        assertTrue("only .apk files directly in Downloads", notApk.exists() && nestedApk.exists());
        // The result screen gets the cleaner's type 7.
        assertEquals(7, onlyResultScreen().getIntent().getIntExtra("type", -1));
    }

    @Test
    public void tickingAppDataWarnsAndContinueWithTheBoxStoresTheChoiceAndCleansIt() throws Exception {
        MainActivity main = scan();
        // Group 1 is Application data, unticked by default; ticking it opens the warning.
        tickGroup(main, 1);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        ((CheckBox) warning.findViewById(R.id.dialogWarningApplicationDataCbDontShowAgain)).performClick();
        warning.findViewById(R.id.dialogWarningApplicationDataBtnButtonContinue).performClick();
        assertTrue(prefs().getBoolean("PREFS_KEY_IS_APPLICATION_DATA_WARNING_ALWAYS_HIDDEN", false));
        main.findViewById(R.id.fragmentCleanerBtnClean).performClick();
        // 12096 plus the 7000 bytes of app data.
        assertEquals("19096", prefs().getString("cleaning_size", ""));   // the ticked app data counts
        run(5000);
        assertFalse(data.exists());
    }

    // ---- rules and error paths

    @Test
    public void closingTheWarningStoresNothingAndAStoredChoiceHidesIt() throws Exception {
        MainActivity main = scan();
        tickGroup(main, 1);
        Dialog warning = ShadowDialog.getLatestDialog();
        ((CheckBox) warning.findViewById(R.id.dialogWarningApplicationDataCbDontShowAgain)).performClick();
        // Closing by the icon discards the choice even though the box was ticked.
        warning.findViewById(R.id.dialogWarningApplicationDataIvButtonClose).performClick();
        assertFalse(warning.isShowing());
        assertFalse(prefs().contains("PREFS_KEY_IS_APPLICATION_DATA_WARNING_ALWAYS_HIDDEN"));

        // commit writes synchronously, so the flag is stored before the next launch reads it.
        prefs().edit().putBoolean("PREFS_KEY_IS_APPLICATION_DATA_WARNING_ALWAYS_HIDDEN", true).commit();
        // Clears the dialog record so the null check below sees only dialogs from the new scan.
        ShadowDialog.reset();
        main = scan();
        tickGroup(main, 1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAppWithAStyledLabelIsListedWithItsDataAndCache() throws Exception {
        SpannableString label = new SpannableString("Styled");
        // A label carrying a span, passed as a CharSequence rather than a String.
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
        installLaunchable("com.styled.app", label);
        File sd = Environment.getExternalStorageDirectory();
        write(new File(sd, "Android/data/com.styled.app/files/s.bin"), 1000);
        write(new File(sd, "Android/data/com.styled.app/cache/s.bin"), 2000);
        MainActivity main = scan();
        // Data 7000 + 1000 = 8000 B shows as 7.8 KB and cache 5000 + 2000 = 7000 B as 6.8 KB;
        // residual stays 4 KB because the new folders hold files.
        assertArrayEquals(new String[]{"Obsolete APK files 2.9 KB", "Application data 0 GB/7.8 KB",
                "Application cache 6.8 KB/6.8 KB", "Residual files 4 KB"}, groups(main));
    }

    @Test
    public void aFolderHoldingOnlyEmptyFoldersIsResidualAndCleanRemovesIt() throws Exception {
        File hollow = new File(Environment.getExternalStorageDirectory(), "Android/data/com.hollow.app");
        // Only nested empty folders, with no files in them.
        new File(hollow, "sub/deeper").mkdirs();
        MainActivity main = scan();
        main.findViewById(R.id.fragmentCleanerBtnClean).performClick();
        // The hollow folder is among the stored items, so it was grouped as residual and ticked.
        assertTrue(prefs().getString("group_items", "").contains("com.hollow.app"));
        run(5000);
        assertFalse(hollow.exists());
    }

    @Test
    @Config(qualifiers = "land")   // the list shows two headers; scrolling reuses them for the others
    public void aRecycledHeaderTicksTheGroupItNowShows() throws Exception {
        MainActivity main = scan();
        ExpandableListView list = main.findViewById(R.id.fragmentCleanerElvGroups);
        for (int i = 0; i < 4; i++) {
            // Four half-height scrolls bring the last group into view, each followed by a looper
            // pass for layout.
            list.scrollListBy(list.getHeight() / 2);
            host.run(0);
        }
        View residual = list.getChildAt(list.getChildCount() - 1);
        // Confirms the reused header is now bound to Residual files before it is clicked.
        assertEquals("Residual files", ((TextView) residual.findViewById(R.id.item_header_name)).getText().toString());
        // Residual files start ticked, so this click unticks them.
        residual.findViewById(R.id.ckHeader).performClick();
        host.run(0);
        main.findViewById(R.id.fragmentCleanerBtnClean).performClick();
        assertEquals("8000", prefs().getString("cleaning_size", ""));   // the APK and the cache, not the empty folder
    }

    @Test
    public void withoutStorageAccessTheAlertButtonAsksForIt() throws Exception {
        MainActivity main = scan();
        // The alert shows because the test app has not been granted storage read permission.
        View alert = main.findViewById(R.id.btn_toolbar);
        assertEquals(View.VISIBLE, alert.getVisibility());
        alert.performClick();
        host.run(0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Allow on the prompt requests READ_EXTERNAL_STORAGE with request code 300.
        prompt.findViewById(R.id.btnAllow).performClick();
        var request = shadowOf(main).getLastRequestedPermission();
        assertEquals(300, request.requestCode);
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }
}
