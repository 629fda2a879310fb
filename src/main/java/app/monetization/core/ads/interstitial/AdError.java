package app.monetization.core.ads.interstitial;

/**
 * Why an interstitial could not be shown; the ad SDK's error as InterstitialCallback hands it on.
 */
public class AdError extends com.google.android.gms.ads.AdError {

    public AdError(com.google.android.gms.ads.AdError error) {
        super(error.getCode(), error.getMessage(), error.getDomain());
    }
}
