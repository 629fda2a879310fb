package app.analytics.internal;

/**
 * Runs a delayed task when its time comes, unless it was cancelled meanwhile.
 */
public final class ScheduledRunnable implements Runnable {
    public final DelayedTask task;

    public ScheduledRunnable(DelayedTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        boolean scheduled = task.isScheduled();
        task.scheduledAt = 0L;
        if (scheduled) {
            task.runTask();
        }
    }
}
