/*
 * Holds custom dimension values keyed by integer index; merging copies them into another instance,
 * and the string form gives each key a dimension prefix before formatting the map.
 */
package app.analytics.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util.LogMessageBuilder;
import app.tracking.HitData;

public final class CustomDimensions extends HitData {
    public Map<Integer, String> dimensions = new HashMap<>(4);

    public CustomDimensions() {
    }

    @Override
    public final void mergeTo(HitData other) {
        // The target must be a CustomDimensions or the cast throws, and any index present in both
        // is overwritten with this instance's value.
        CustomDimensions target = (CustomDimensions) other;
        target.dimensions.putAll(dimensions);
    }

    @Override
    public final String toString() {
        Map<String, String> map = new HashMap<>();
        Iterator<Map.Entry<Integer, String>> iterator = dimensions.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            String key = String.valueOf(entry.getKey());
            // The leading argument is the nine characters of the prefix plus the length of the
            // key's decimal string.
            map.put(LogMessageBuilder.concat(9 + key.length(), "dimension", key), entry.getValue());
        }

        return HitData.formatMap(map);
    }
}
