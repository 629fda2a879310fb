package app.tracking;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the tracked event records; copyTo fills another record with this one's set fields.
 */
public abstract class TrackingData {

    public abstract void copyTo(TrackingData other);

    /**
     * "{key=value, ...}" in key order, leaving out unset values (null, empty, zero or false).
     */
    public static String formatMap(Map<?, ?> map) {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(map).entrySet()) {
            Object value = entry.getValue();
            if (value == null || "".equals(value) || Boolean.FALSE.equals(value)
                    || (value instanceof Number && ((Number) value).doubleValue() == 0)) {
                continue;
            }
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(entry.getKey()).append('=').append(value);
        }
        return builder.append('}').toString();
    }
}
