package app.sdk.lib.core.common.util;

/**
 * A time source.
 */
public interface Clock {
    long currentTimeMillis();

    long elapsedRealtime();

    long nanoTime();
}
