package app.analytics.internal;

/**
 * Log calls of the tracking bridge; they go to Log.
 */
public final class TagManagerLog {
    private TagManagerLog() {
    }

    public static void error(String message) {
        Log.e(message);
    }

    public static void warn(String message) {
        Log.w(message);
    }
}
