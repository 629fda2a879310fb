/*
 * Sends the runtime's messages to the Android log under one shared tag at debug, warning or error
 * level; the error form that takes a throwable also logs its stack trace.
 */
package app.analytics.internal;

/**
 * The tag runtime's log.
 */
public final class Log {
    public static final String TAG = "GoogleTagManager";

    private Log() {
    }

    public static void d(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void w(String message) {
        android.util.Log.w(TAG, message);
    }

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        android.util.Log.e(TAG, message, throwable);
    }
}
