/*
 * Logs errors at error level, with a stack trace when the detail is a throwable and as "message:
 * detail" text otherwise.
 */
package app.analytics.internal;

/**
 * Reports the runtime's errors.
 */
public class Monitor {
    public void logError(String message, Object detail) {
        if (detail instanceof Throwable) {
            Log.e(message, (Throwable) detail);
        } else {
            Log.e(message + ": " + detail);
        }
    }
}
