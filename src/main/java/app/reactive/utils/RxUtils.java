package app.reactive.utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Rx helpers.
 */
public final class RxUtils {
    private RxUtils() {
    }

    /**
     * A Disposable that holds nothing, for subscription fields before the first subscribe.
     */
    public static Disposable emptyDisposable() {
        return Disposables.empty();
    }
}
