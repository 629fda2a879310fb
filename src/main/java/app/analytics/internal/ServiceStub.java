/*
 * Abstract analytics service calls that a subclass implements: setup, event logging, reset and
 * keyed evaluation with a callback.
 */
package app.analytics.internal;

import android.os.Bundle;

/**
 * The calls of the analytics service.
 */
public abstract class ServiceStub {
    public abstract void initialize();

    public abstract void logEvent(String name, Bundle params, String origin, long timestamp, boolean enabled);

    public abstract void reset();

    public abstract void runEvaluation(String id, String key, String value, Callback callback);
}
