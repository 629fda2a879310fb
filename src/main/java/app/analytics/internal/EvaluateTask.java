/*
 * Runnable that looks the listener up by id when it runs, not when it is built, so it sees the
 * manager's map as it is at that moment.
 */
package app.analytics.internal;

/**
 * Asks the listener registered under id to evaluate the pair and reports the result.
 */
public final class EvaluateTask implements Runnable {
    public final AnalyticsManager manager;
    public final String id;
    public final String key;
    public final String value;
    public final Callback callback;

    public EvaluateTask(AnalyticsManager manager, String id, String key, String value, Callback callback) {
        this.manager = manager;
        this.id = id;
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        Listener listener = manager.listeners.get(id);
        // An unregistered id gives a null result, which still reaches the callback when one is
        // set.
        Object result = listener == null ? null : listener.evaluate(key, value);
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
