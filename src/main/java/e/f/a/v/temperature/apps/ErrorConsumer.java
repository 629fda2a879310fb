/*
 * Error handler for the row icon loads: it receives each failure and does nothing with it. One
 * shared instance serves every subscription.
 */
package e.f.a.v.temperature.apps;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer instance = new ErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
    }
}
