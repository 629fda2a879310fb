/*
 * Holds one epoch-millisecond value; EventTracker stores the first-run time this way as JSON.
 */
package app.analytics;

public class Timestamp {
    public long timestamp = 0L;

    public Timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
