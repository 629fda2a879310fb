package app.analytics.internal;

/**
 * Log calls of the hit store; they go to Log.
 */
public final class Log2 {
    private Log2() {
    }

    public static void debug(String message) {
        Log.d(message);
    }

    public static void warn(String message) {
        Log.w(message);
    }

    public static void error(String message) {
        Log.e(message);
    }
}
