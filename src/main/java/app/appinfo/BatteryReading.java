package app.appinfo;

/**
 * A battery level reading and whether the phone was charging then.
 */
public class BatteryReading {
    public long level;
    public boolean charging;

    // the second argument is not stored
    public BatteryReading(long level, long readAtMillis, boolean charging) {
        // Both fields stay public and mutable; the constructor adds no checks.
        this.level = level;
        this.charging = charging;
    }

}
