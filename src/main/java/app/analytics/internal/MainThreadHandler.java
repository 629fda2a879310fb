package app.analytics.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the main looper that runs the delayed tasks.
 */
public final class MainThreadHandler extends Handler {
    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
