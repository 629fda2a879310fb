package app.analytics.internal;

/**
 * Hands posted items to its delegate.
 */
public final class TaskHost {
    public final Delegate delegate;

    public TaskHost(Delegate delegate) {
        this.delegate = delegate;
    }

    public interface Delegate {
        void handle(TaskItem item);
    }
}
