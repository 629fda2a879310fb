package app.sdk.core.ads.common;

import android.util.Log;

/**
 * Error log for the ads code.
 */
public final class Logger {
    public static final String TAG = "Ads";

    private Logger() {
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
