package app.appinfo;

/**
 * boolean valued setting with timestamp
 */
public class TimedFlag {
    public long timestamp;
    public boolean enabled;

    // the second argument is not stored
    public TimedFlag(long timestamp, long weeklyAverageBytes, boolean enabled) {
        // Both fields stay public and mutable; the constructor adds no checks.
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

}
