package app.monetization.core.ads.interstitial;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The app's callback for a shown interstitial: the ad SDK's full-screen events under the app's
 * names. InterstitialAdHolder.showInterstitial calls onAdClosed at once when there is no ad.
 */
public abstract class InterstitialCallback extends FullScreenContentCallback {

    public abstract void onAdClosed();

    public abstract void onAdFailed(AdError error);

    public abstract void onAdShown();

    @Override
    public void onAdDismissedFullScreenContent() {
        onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        onAdFailed(new AdError(error));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        onAdShown();
    }
}
