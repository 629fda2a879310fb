/*
 * Logger that forwards error and warning messages unchanged to the matching TagManagerLog methods.
 */
package app.analytics.internal;

import app.tracking.Logger;

public final class LogBridge implements Logger {
    @Override
    public final void error(String message) {
        TagManagerLog.error(message);
    }

    // Always reports the same fixed log level.
    @Override
    public final int getLogLevel() {
        return 3;
    }

    @Override
    public final void warn(String message) {
        TagManagerLog.warn(message);
    }
}
