// Stand-in for Google Mobile Ads' AdLoadCallback (not the vendor's code): the outcome of an ad load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
