package app.security.scan;

import android.util.Log;

public final class LogErrorConsumer implements f.a.n.b {
    public static final LogErrorConsumer instance = new LogErrorConsumer();

    /**
     * Logs scan failures with their stack trace, and nothing is published to dangerApp.
     */
    @Override
    public final void a(Object obj) {
        Throwable th = (Throwable) obj;
        Log.e(SecurityViewModel.TAG, "initSearchDangers: ", th);
    }
}
