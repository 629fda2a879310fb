package app.cleaner.ads.interstitial;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.analytics.AnalyticsLogger;
import app.prefs.PrefsManager;

/**
 * Holds one interstitial ad of a screen. Built with an activity, it starts loading the ad at once
 * (not for premium users); showInterstitial shows it when it has loaded, and otherwise goes straight
 * on to the callback's dismiss path, so the screen's flow never waits for an ad.
 */
public class InterstitialAdHolder {

    public static final String TAG = "InterstitialAdHolder";

    public Activity activity;
    public final String adUnitId;
    /** Analytics event logged when the ad is shown; may be null. */
    public final String eventName;
    public InterstitialAd interstitialAd;

    public InterstitialAdHolder(Activity activity, String adUnitId, String eventName) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.eventName = eventName;
        if (activity != null && adUnitId != null && !PrefsManager.getInstance().isPremium()) {
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(activity, adUnitId, request, new InterstitialLoadCallback(this, null, null));
        }
    }

    /** Shows the loaded ad with the callback, or calls its dismiss path when there is none. */
    public void showInterstitial(Activity activity, FullScreenContentCallback callback) {
        InterstitialAd ad = interstitialAd;
        if (ad == null || PrefsManager.getInstance().isPremium()) {
            Log.d(TAG, "showInterstitial: no ad loaded");
            callback.onAdDismissedFullScreenContent();
            return;
        }
        // An interstitial is shown once.
        interstitialAd = null;
        if (eventName != null) {
            AnalyticsLogger.logEvent(eventName);
        }
        ad.setFullScreenContentCallback(callback);
        ad.show(activity);
    }

    /** Drops the ad and the activity, when the screen is destroyed. */
    public void release() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
        }
        interstitialAd = null;
        activity = null;
    }
}
