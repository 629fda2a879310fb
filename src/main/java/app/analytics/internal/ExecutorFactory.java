/*
 * Builds the executor with an unbounded LinkedBlockingQueue, a millisecond time unit and a
 * BackgroundThreadFactory, and passes the context to the executor.
 */
package app.analytics.internal;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The single background thread the tag runtime works on.
 */
public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    public static ExecutorService create(Context context) {
        return new UncaughtLoggingExecutor(context, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new BackgroundThreadFactory());
    }
}
