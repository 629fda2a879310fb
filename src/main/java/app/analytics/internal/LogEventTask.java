/*
 * Runnable that hands one hit event to the analytics manager's dispatcher on whatever thread runs
 * it.
 */
package app.analytics.internal;

public final class LogEventTask implements Runnable {
    public final AnalyticsManager manager;
    public final HitEvent event;

    public LogEventTask(AnalyticsManager manager, HitEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        manager.dispatcher.dispatch(event);
    }
}
