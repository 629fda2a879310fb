package app.analytics.internal;

/**
 * An item the task host hands to its delegate.
 */
public interface TaskItem {
}
