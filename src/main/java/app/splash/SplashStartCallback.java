/*
 * Reacts to the splash start signal by preparing the launch interstitial and then starting the
 * splash countdown. For non-premium users it initializes the Mobile Ads SDK and stores a new
 * InterstitialAdHolder on the activity. It then either loads that ad or, when the ad is not
 * requested, calls the activity's dismissal callback at once. In every case it finishes by
 * starting a 15-second SplashCountdownTimer that ticks every 100 ms and keeping it in
 * activity.timer.
 */
package app.splash;

import android.util.Log;

import app.cleaner.ads.interstitial.InterstitialAdHolder;
import app.cleaner.ads.interstitial.InterstitialLoadCallback;
import app.prefs.PrefsManager;
import app.progress.LoadingDialogHelper;
import app.tools.AdIds;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Objects;

public final class SplashStartCallback implements Observer {

    public final SplashActivity activity;

    @Override
    public final void onChanged(Object start) {
        SplashActivity activity = this.activity;
        // Unboxing makes a null value throw here; beyond that, the flag is only logged.
        boolean started = (Boolean) start;
        Objects.requireNonNull(activity);
        Log.d(SplashActivity.TAG, "startImplementation: start: " + started);
        if (activity.adsSettings.isNotPremium()) {
            // Mobile Ads SDK initialization
            NoOpInitListener listener = NoOpInitListener.INSTANCE;
            MobileAds.initialize(activity, listener);
            new LoadingDialogHelper(activity);
            Log.d(AdIds.TAG, "getInterstitialLaunchAdId: " + AdIds.interstitialLaunchAdId);
            String launchAdId = AdIds.interstitialLaunchAdId;
            InterstitialAdHolder launchAd = new InterstitialAdHolder(null, launchAdId, "Interstitial_Launch");
            activity.launchInterstitial = launchAd;
            FullScreenContentCallback callback = activity.adCallback;
            // A second premium check runs here through PrefsManager. A premium result or a null
            // adUnitId takes the else branch, which runs onAdDismissedFullScreenContent directly
            // instead of loading an ad.
            if (!PrefsManager.getInstance().isPremium() && launchAd.adUnitId != null) {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();
                InterstitialAd.load(activity, launchAd.adUnitId, request, new InterstitialLoadCallback(launchAd, callback, activity));
            } else {
                callback.onAdDismissedFullScreenContent();

            }
        }
        activity.timer = new SplashCountdownTimer(activity, 15000L, 100L).start();
    }

    public SplashStartCallback(SplashActivity activity) {
        this.activity = activity;
    }

}
