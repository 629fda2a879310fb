package app.cleaner.ads.interstitial;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Result of an interstitial load for an InterstitialAdHolder. With an activity, the ad is shown as
 * soon as it has loaded (the launch ad); without one it is only kept for showInterstitial. A failed
 * load takes the callback's dismiss path, so the flow carries on.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final InterstitialAdHolder holder;
    public final FullScreenContentCallback callback;
    public final Activity activity;

    public InterstitialLoadCallback(InterstitialAdHolder holder, FullScreenContentCallback callback, Activity activity) {
        this.holder = holder;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        holder.interstitialAd = ad;
        if (activity != null && callback != null) {
            holder.showInterstitial(activity, callback);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.d(InterstitialAdHolder.TAG, "onAdFailedToLoad: " + error.getMessage());
        holder.interstitialAd = null;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
