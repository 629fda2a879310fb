/*
 * Holds ad unit ids in static fields that other code assigns; the interstitial getter logs the
 * current value, which stays null until it is set.
 */
package app.tools;

import android.util.Log;

/**
 * @noinspection SpellCheckingInspection
 */
public class AdIds {

    public static final String TAG = "a";

    public static String interstitialAdId;
    public static String bannerAdId;
    public static String interstitialLaunchAdId;

    public static String getInterstitialAdId() {
        Log.d(TAG, "getInterstitialAdId: " + interstitialAdId);
        return interstitialAdId;
    }
}
