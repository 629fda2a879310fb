package app.analytics.internal;

/**
 * Holds the store of the analytics service connection.
 */
public final class AnalyticsHelper {
    public final AnalyticsStore store = new AnalyticsStore();
    public int resets;

    public void reset() {
        resets++;
    }
}
