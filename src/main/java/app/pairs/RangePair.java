/*
 * Mutable pair of two BatteryReading values; either may be reassigned, and nothing checks for
 * null.
 */
package app.pairs;

import app.appinfo.BatteryReading;

public class RangePair {
    public BatteryReading first;
    public BatteryReading second;

    public RangePair(BatteryReading first, BatteryReading second) {
        this.first = first;
        this.second = second;
    }
}
