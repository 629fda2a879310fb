/*
 * Shared error handler for refresh that discards every error, so a failed refresh posts nothing.
 */
package app.security.scan;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer {
    public static final SilentErrorConsumer instance = new SilentErrorConsumer();

    @Override
    public final void accept(Object error) {
    }
}
