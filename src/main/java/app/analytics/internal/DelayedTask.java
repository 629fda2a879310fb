package app.analytics.internal;

import android.os.Handler;

import java.util.Objects;

/**
 * A task that can be scheduled for the future on the main thread.
 */
public abstract class DelayedTask {
    public static volatile Handler mainHandler;
    public final Container owner;
    public final Runnable postTask;
    /**
     * 0 means no run is pending. Otherwise it holds the time schedule was called.
     */
    public volatile long scheduledAt;


    public abstract void runTask();

    public DelayedTask(Container container) {
        Objects.requireNonNull(container, "null reference");
        this.owner = container;
        this.postTask = new ScheduledRunnable(this);
    }

    /**
     * Returns whether a run is currently scheduled.
     */
    public final boolean isScheduled() {
        return this.scheduledAt != 0L;
    }

    /**
     * Cancels any pending delayed run.
     */
    public final void cancel() {
        this.scheduledAt = 0L;
        this.getHandler().removeCallbacks(this.postTask);
    }

    /**
     * Schedules task to be run with the given delay in milliseconds.
     *
     * @param delayMillis delay in milliseconds before which the task should not be invoked. A
     *     negative delay only cancels any pending run.
     */
    public final void schedule(long delayMillis) {
        // Cancelling first leaves at most one pending run per task.
        this.cancel();
        if (delayMillis >= 0L) {
            // Set before posting, so it stays non-zero even if the post fails.
            this.scheduledAt = this.owner.clock.currentTimeMillis();
            if (!getHandler().postDelayed(this.postTask, delayMillis)) {
                this.owner.getMonitor().logError("Failed to schedule delayed post. time", Long.valueOf(delayMillis));
            }

        }
    }

    /**
     * One handler is shared by all tasks and built lazily on the first owner's main looper. The
     * volatile field makes the double-checked creation publish a fully built handler.
     */
    public final Handler getHandler() {
        if (mainHandler != null) {
            return mainHandler;
        } else {
            synchronized (DelayedTask.class) {
                if (mainHandler == null) {
                    mainHandler = new MainThreadHandler(this.owner.context.getMainLooper());
                }

                return mainHandler;
            }
        }
    }
}
