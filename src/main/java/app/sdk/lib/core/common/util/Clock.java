package app.sdk.lib.core.common.util;

import android.os.SystemClock;

/**
 * A time source.
 */
public interface Clock {
    /** The device's clocks. */
    Clock SYSTEM = new Clock() {
        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        @Override
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }

        @Override
        public long nanoTime() {
            return System.nanoTime();
        }
    };

    long currentTimeMillis();

    long elapsedRealtime();

    long nanoTime();
}
