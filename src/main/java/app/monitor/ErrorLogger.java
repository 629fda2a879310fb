/*
 * A single shared RxJava error consumer that logs each Throwable under tag TAG. accept casts its
 * argument, so it must only receive Throwables.
 */
package app.monitor;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Object obj) {
        final Throwable th = (Throwable)obj;
        Log.e("TAG", "initSearchDangers: ", th);

    }
}
