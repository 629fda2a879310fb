package app.monitor;

import android.util.Log;

/**
 * Casts its argument to Throwable; any other type throws ClassCastException.
 */
public final class ErrorLogger implements f.a.n.b {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void a(Object obj) {
        final Throwable th = (Throwable)obj;
        Log.e("TAG", "initSearchDangers: ", th);

    }
}
