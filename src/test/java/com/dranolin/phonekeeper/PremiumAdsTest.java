/*
 * Drives the whole app through AppLauncher to check how ads follow premium status. A non-premium
 * user gets an AdView banner below the bottom bar. A monthly purchase that does not complete
 * leaves the user unpaid and the banner in place. Setting premium directly and then pausing and
 * resuming clears the banner. The third test points ApiClient at a local NativeAdServer through a
 * system property. It checks that the result screen shows the served ad, reports it to the server
 * once and opens its click url. The finally block resets the property and ApiClient.instance so
 * later tests get the default client.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dranolin.phonekeeper.host.AppLauncher;
import com.dranolin.phonekeeper.subscription.Subscription;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.ApiClient;
import app.prefs.PrefsManager;
import mobile.guru.app.R;
import stubs.server.NativeAdServer;

/** The subscription screen, the banner of non-premium users and the result screen's own native ad. */
@RunWith(RobolectricTestRunner.class)
public class PremiumAdsTest {

    @Test
    public void monthlyPurchaseEndsUnpaidAndTheBannerStays() throws Exception {
        AppLauncher host = AppLauncher.launch(null);
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        // One extra second of app time lets the banner fill its container after MainActivity
        // appears.
        host.run(1000);
        ViewGroup banner = main.findViewById(R.id.activityMainFlContainerAdaptiveBannerBelowBottomBar);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        main.findViewById(R.id.btn_ad).performClick();
        Subscription subscription = host.runUntil(Subscription.class, 1000);
        assertNotNull(subscription);
        // The close button starts invisible and must be visible three seconds after the purchase
        // click.
        assertEquals(View.INVISIBLE, subscription.closeButton.getVisibility());
        subscription.findViewById(R.id.activitySubscriptionBtnMonth).performClick();
        host.run(3000);
        assertEquals(View.VISIBLE, subscription.closeButton.getVisibility());
        // The screen stays open and premium stays false, because billing in this environment
        // answers unpaid.
        assertFalse(subscription.isFinishing());
        assertFalse(PrefsManager.getInstance().isPremium());
        subscription.closeButton.performClick();
        host.run(1000);
        // Closing without a purchase must report RESULT_CANCELED to the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(subscription).getResultCode());
        assertTrue("the unpaid result keeps the banner", banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void premiumSetByTheTestRemovesTheBannerOnResume() throws Exception {
        AppLauncher host = AppLauncher.launch(null);
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        assertFalse("billing answers unpaid at start", PrefsManager.getInstance().isPremium());
        PrefsManager.getInstance().setPremium(true);
        // Pausing and resuming the top activity replays onResume, where premium status is read
        // again; the banner container is emptied and set to GONE.
        host.activities.get(host.activities.size() - 1).pause().resume();
        ViewGroup banner = main.findViewById(R.id.activityMainFlContainerAdaptiveBannerBelowBottomBar);
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void resultScreenShowsTheServersNativeAdAndOpensItsClickUrl() throws Exception {
        NativeAdServer server = new NativeAdServer();
        server.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.getBaseUrl());
        // Dropping the cached client makes the next ApiClient use read the new base url property.
        ApiClient.instance = null;
        try {
            AppLauncher host = AppLauncher.launch(null);
            MainActivity main = host.runUntil(MainActivity.class, 20000);
            main.startActivity(ResultOperationActivity.createIntent(main, null, 1));
            ResultOperationActivity result = host.runUntil(ResultOperationActivity.class, 1000);
            // The server answers on its own thread, so the loop sleeps for real time as well as
            // app time. It polls up to 50 times, about 5 seconds of wall time, stopping as soon as
            // an id has been notified.
            for (int i = 0; i < 50 && server.getNotifiedIds().isEmpty(); i++) {
                Thread.sleep(100);
                host.run(100);
            }
            assertEquals(View.VISIBLE, result.nativeAdContainer.getVisibility());
            assertEquals("Picks: boost", result.nativeAdTitle.getText().toString());
            assertEquals(1, server.getNotifiedIds().size());
            result.nativeAdContainer.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The click starts its activity through the application, so the intent is read there:
            // a VIEW intent whose data begins with the server's click path.
            Intent view = shadowOf(host.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith(server.getBaseUrl() + "/click?campaign="));
        } finally {
            server.stop();
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
            ApiClient.instance = null;
        }
    }
}
