/*
 * Runnable that initializes the manager's Dispatcher, which sends the events queued before then.
 */
package app.analytics.internal;

public final class InitializeTask implements Runnable {
    public final AnalyticsManager manager;

    public InitializeTask(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.dispatcher.initialize();
    }
}
