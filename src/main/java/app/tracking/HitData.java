package app.tracking;

import java.util.Map;

/**
 * Base of the hit parameter records; mergeTo adds this record's values to another.
 */
public abstract class HitData {

    public abstract void mergeTo(HitData other);

    public static String formatMap(Map<?, ?> map) {
        return TrackingData.formatMap(map);
    }
}
