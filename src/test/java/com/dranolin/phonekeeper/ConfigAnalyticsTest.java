/*
 * Checks three start-up behaviours of the app under Robolectric. Remote config defaults must reach
 * the ad id holders and the config reader. Each fetch is stamped in shared preferences and
 * repeated only once that stamp is more than an hour old. An install referrer answer from the
 * store service must end up stored as the referrer source. Tests read the app's own
 * SharedPreferences through the PrefsManager singleton, so they see exactly what the app wrote.
 * The referrer test swaps in an application class that registers a fake store service before the
 * app's own start runs.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.dranolin.phonekeeper.host.AppLauncher;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.config.RemoteConfigReader;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.tools.AdIds;

/** The remote config defaults and fetch rule, analytics events, the install referrer's source. */
@RunWith(RobolectricTestRunner.class)
public class ConfigAnalyticsTest {

    /**
     * Key under which the app keeps the time of its last remote config fetch, in milliseconds;
     * removing it makes the next read fetch.
     */
    static final String FETCHED = "PREFS_KEY_LAST_FIREBASE_REMOTE_CONFIG_FETCHING_TIMESTAMP";

    /**
     * Casts the readable store to PrefsStore to reach its SharedPreferences; the PrefsManager
     * singleton must already exist, which the app's start ensures.
     */
    static SharedPreferences prefs() {
        return ((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences;
    }

    @Test
    public void defaultsReachTheSplashAdIdsAndTheStartLogsPageViews() throws Exception {
        // Clears the fetch stamp and the banner id first, so the assertions below only pass if
        // this launch sets them again.
        prefs().edit().remove(FETCHED).commit();
        AdIds.bannerAdId = null;
        AppLauncher host = AppLauncher.launch(null);
        assertNotNull(host.runUntil(MainActivity.class, 20000));
        assertEquals("ca-app-pub-3940256099942544/9214589741", AdIds.bannerAdId);
        assertEquals("ca-app-pub-3940256099942544/8691691433", AdIds.interstitialLaunchAdId);
        assertEquals("[]", RemoteConfigReader.getInstance().getString("av_whitelist"));
        // getLong falls back to 0 when the key is absent, so any positive value means the splash
        // fetched.
        assertTrue("the splash's fetch is stamped", prefs().getLong(FETCHED, 0) > 0);
        // Page view events are seen only through the analytics library's log output under its tag,
        // matched by message prefix.
        assertTrue(ShadowLog.getLogsForTag("YandexMetrica").stream()
                .anyMatch(log -> log.msg.startsWith("reportEvent: page_view {screen_name=MainActivity")));
    }

    @Test
    public void remoteConfigIsFetchedAgainOnlyAfterAnHour() {
        // With no stamp, the first getString starts a fetch; its stamp is written once the main
        // looper has run.
        prefs().edit().remove(FETCHED).commit();
        RemoteConfigReader reader = RemoteConfigReader.getInstance();
        reader.getString("active_push");
        shadowOf(Looper.getMainLooper()).idle();
        long first = prefs().getLong(FETCHED, 0);
        assertTrue(first > 0);
        // Backdates the stamp by one second, still within the hour, so the next read must leave it
        // at exactly first - 1000.
        prefs().edit().putLong(FETCHED, first - 1000).commit();
        reader.getString("active_push");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no fetch within the hour", first - 1000, prefs().getLong(FETCHED, 0));
        // 3600001 ms is one millisecond past an hour, so the stamp counts as expired and the
        // refetch must write a later time.
        long hourAgo = System.currentTimeMillis() - 3600001L;
        prefs().edit().putLong(FETCHED, hourAgo).commit();
        reader.getString("active_push");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getLong(FETCHED, 0) > hourAgo);
    }

    /** The app as a device with the Play Store runs it: the store's install referrer service answers. */
    public static class PlayStoreApp extends AFApplication {
        /**
         * Registers the store package, its service and an intent filter with the shadow package
         * manager, then binds the intent to a stub. All of this runs before super.onCreate, so the
         * app's start finds a service that answers.
         */
        @Override
        public void onCreate() {
            ComponentName service = new ComponentName("com.android.vending",
                    "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
            PackageInfo store = new PackageInfo();
            store.packageName = service.getPackageName();
            store.versionCode = 80837300;
            shadowOf(getPackageManager()).installPackage(store);
            shadowOf(getPackageManager()).addServiceIfNotPresent(service);
            Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
            shadowOf(getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
            // The stub's c method returns a referrer string whose utm_source, "google-play", is
            // what the test expects stored.
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind, service, new IGetInstallReferrerService.Stub() {
                @Override
                public Bundle c(Bundle request) {
                    Bundle answer = new Bundle();
                    answer.putString("install_referrer", "utm_source=google-play&utm_medium=organic");
                    return answer;
                }
            });
            super.onCreate();
        }
    }

    @Test
    @Config(application = PlayStoreApp.class)
    public void installReferrerSourceIsStored() {
        // Idling the main looper lets the bind and the referrer callback finish before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("google-play", prefs().getString("PREFS_KEY_REFERRER_SOURCE", null));
    }
}
