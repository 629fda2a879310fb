/*
 * Covers prompts on MainActivity: the toolbar alert button with its permission dialog, the safe
 * Wi-Fi check that needs location, and the rating and review dialogs shown on back press. Before
 * each test, ServiceNotificationsTest.newProcess drops the app's singletons and reruns the
 * application start, so preferences from one test do not carry into the next. Helpers set special
 * access through AppOpsManager and fake the first start by writing the stats JSON. Dialogs are
 * driven by clicking their views and then idling the main looper, so posted work runs before the
 * assertions.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.dranolin.phonekeeper.host.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;

import app.analytics.EventTracker;
import app.permission.PermissionDialogFragment;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import mobile.guru.app.R;

/** The toolbar's permission prompt, the safe Wi-Fi check and the rate and review dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // Must run before each test because the tests below depend on a freshly started app and
        // its first-start timestamp.
        ServiceNotificationsTest.newProcess();
    }

    private static SharedPreferences prefs() {
        return ((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences;
    }

    /** Sets a special access, which Robolectric grants unless told. */
    private void access(String op, boolean granted) {
        // Sets the mode for this app's uid and package: MODE_ALLOWED grants and MODE_ERRORED
        // refuses.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(op, Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the toolbar's alert button and then the permission dialog's Allow; returns the dialog's text. */
    private static CharSequence allow(MainActivity main) {
        main.toolbarButton.performClick();
        idle();
        PermissionDialogFragment prompt = null;
        // Keeps the last PermissionDialogFragment found. If none is showing, prompt stays null and
        // getDialog throws, which fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionDialogFragment) prompt = (PermissionDialogFragment) f;
        }
        Dialog dialog = prompt.getDialog();
        // The description is read before Allow is clicked, since the click dismisses the dialog.
        CharSequence text = ((android.widget.TextView) dialog.findViewById(R.id.description)).getText();
        dialog.findViewById(R.id.btnAllow).performClick();
        idle();
        return text;
    }

    /** As if the first start was the given number of days ago. */
    private static void firstStartDaysAgo(int days) {
        // Writes only the timestamp field. For 4 days that is now minus 345600000 ms; the long
        // constant keeps days * 86400000 from overflowing int.
        prefs().edit().putString("PREFS_KEY_STATS", "{\"timestamp\":" + (System.currentTimeMillis() - days * 86400000L) + "}").commit();
    }

    private static Dialog back(MainActivity main) {
        // Compares the count of shown dialogs before and after back, so a dialog from earlier is
        // not taken as new; null means back showed nothing.
        int shown = ShadowDialog.getShownDialogs().size();
        main.onBackPressed();
        idle();
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    private static void rate(Dialog dialog, float stars) {
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.findViewById(R.id.bRate).performClick();
        idle();
    }

    @Test
    public void homeAlertButtonOpensThePromptWhoseAllowOpensUsageAccess() throws Exception {
        // Usage stats access is refused, so the alert button shows and Allow must lead to the
        // usage access settings.
        access(AppOpsManager.OPSTR_GET_USAGE_STATS, false);
        MainActivity main = StartTest.start(null);
        assertEquals(View.VISIBLE, main.toolbarButton.getVisibility());
        CharSequence text = allow(main);
        // The expected text is the boost description formatted with the app name.
        assertEquals(main.getString(R.string.dialog_permission_boost_desc, main.getString(R.string.app_name)), text.toString());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void alertButtonFollowsTheScreensAccessAndHidesOnceGranted() throws Exception {
        access(AppOpsManager.OPSTR_WRITE_SETTINGS, false);
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 2));   // the battery screen needs write settings
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        host.run(1000);
        assertEquals(View.VISIBLE, main.toolbarButton.getVisibility());
        allow(main);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The write settings screen is opened for this package through a package: uri.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Granting the access here and then resuming stands for the user coming back after
        // allowing it.
        access(AppOpsManager.OPSTR_WRITE_SETTINGS, true);
        host.activities.get(host.activities.size() - 1).pause().resume();   // back from the settings screen
        assertEquals(View.GONE, main.toolbarButton.getVisibility());
    }

    @Test
    public void locationGrantOpensLocationSettingsWhoseResultSortsTheNetworks() throws Exception {
        MainActivity main = StartTest.start(null);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("Cafe");
        shadowOf(wifi).setConnectionInfo(connected);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:02", "[ESS]", -60, 2437)));

        main.onOptionSelected(6);   // the prompt's code for the Wi-Fi check
        // Choosing the Wi-Fi check first requests fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer permission requests itself, so the grant and the callback
        // are both made by hand, with request code 100.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent location = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", location.getAction());

        // Returning from location settings with result code 0 makes the activity use the scan.
        // Only the WPA2 network Home ends up in the safe set, while the connected open network
        // Cafe is stored as current.
        shadowOf(main).receiveResult(location, 0, null);
        assertEquals(Collections.singleton("Home"), PrefsManager.getInstance().getSafeSsids());
        assertTrue(prefs().getString("PREFS_KEY_SAFE_SSID_CURRENT", "").contains("Cafe"));
    }

    @Test
    public void afterThreeDaysBackAsksForARatingAndFiveStarsOpenTheStorePage() throws Exception {
        // Four days is past the three-day wait, so back shows the rating dialog.
        firstStartDaysAgo(4);
        MainActivity main = StartTest.start(null);
        Dialog rating = back(main);
        rate(rating, 5);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(rating.isShowing());
        // Five stars open the store page and store the rate event as disabled.
        assertFalse(AFApplication.instance.eventDispatcher.load(EventTracker.EventType.EVENT_RATE).enabled);
    }

    @Test
    public void fewerStarsLeadToTheReviewDialogWhoseSendOpensAnEmailChooser() throws Exception {
        firstStartDaysAgo(4);
        MainActivity main = StartTest.start(null);
        // Two stars lead to the review dialog instead of the store.
        rate(back(main), 2);
        Dialog review = ShadowDialog.getLatestDialog();
        ((EditText) review.findViewById(R.id.inputReview)).setText("Too many ads");
        review.findViewById(R.id.bSend).performClick();
        idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Too many ads"));
    }

    @Test
    public void withNoRateStateStoredBackStillGoesBack() throws Exception {
        MainActivity main = StartTest.start(new Intent().putExtra("type", 2));
        // The rate state is removed after the start, so back runs with none stored and must still
        // move to navigation_rocket_new.
        prefs().edit().remove("EVENT_RATE").commit();
        back(main);
        assertEquals(R.id.navigation_rocket_new, StartTest.destination(main));
    }

    @Test
    public void aNewIntervalReachesTheStoredRatingStateAtTheNextStart() throws Exception {
        // last asked two days ago under a weekly interval; the app now asks daily
        PrefsManager.getInstance().setEventByKey("EVENT_RATE", "{\"enabled\":true,\"shown\":true,\"eventType\":\"EVENT_RATE\","
                + "\"intervalMillis\":604800000,\"lastShownAt\":" + (System.currentTimeMillis() - 2 * 86400000L) + ",\"cooldownMillis\":259200000}");
        firstStartDaysAgo(10);
        // Rerunning the start after storing the old state is what lets the app bring in its
        // current interval. Under the stored weekly interval, two days since the last ask would
        // show nothing.
        ServiceNotificationsTest.newProcess();
        assertNotNull("asked again once a day has passed", back(StartTest.start(null)));
    }

    @Test
    public void ratingWaitsThreeDaysFromTheFirstStartAndNeverHoldsOverANewStart() throws Exception {
        MainActivity main = StartTest.start(null);
        // A fresh start has just set the first start to now, so back shows no dialog.
        assertEquals("not before three days", null, back(main));

        firstStartDaysAgo(4);
        String firstStart = prefs().getString("PREFS_KEY_STATS", "");
        // Disable on the rating dialog turns the prompt off.
        back(main).findViewById(R.id.bDisable).performClick();
        idle();
        // The new start must keep the stats timestamp, and the disabled state must survive it, so
        // back still shows nothing.
        ServiceNotificationsTest.newProcess();
        assertEquals("a new start keeps the first start's time", firstStart, prefs().getString("PREFS_KEY_STATS", ""));
        assertEquals("never holds", null, back(main));
    }
}
