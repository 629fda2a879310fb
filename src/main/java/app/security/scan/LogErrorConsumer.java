/*
 * Shared error handler for the scan Single; it logs any failure of the scan at error level under
 * the view model's tag.
 */
package app.security.scan;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class LogErrorConsumer implements Consumer {
    public static final LogErrorConsumer instance = new LogErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Log.e(SecurityViewModel.TAG, "initSearchDangers: ", th);
    }
}
