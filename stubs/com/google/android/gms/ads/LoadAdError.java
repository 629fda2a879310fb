// Stand-in for Google Mobile Ads' LoadAdError (not the vendor's code): the failure a load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** Code of a load that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The answer of every load here: no ad server, so no fill. */
    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }
}
