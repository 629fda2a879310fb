/*
 * Thread factory whose threads each run the given task under one fixed thread name.
 */
package app.analytics.internal;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {
    public BackgroundThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "google-tag-manager-background-thread");
    }
}
