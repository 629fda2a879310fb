package app.pairs;

import app.appinfo.TimedFlag;

public class RangePair {
    public TimedFlag first;
    public TimedFlag second;

    /**
     * Stores both references as given; either may be null, nothing is checked.
     */
    public RangePair(TimedFlag first, TimedFlag second) {
        this.first = first;
        this.second = second;
    }
}
