/*
 * Holds a typed flag value. Four static factories, for string, integer, long and boolean flags,
 * each build the matching ConfigValue from a key and a source value and pass it with the value to
 * the constructor.
 */
package app.analytics.internal;

import app.config.values.BooleanConfigValue;
import app.config.values.ConfigValue;
import app.config.values.IntegerConfigValue;
import app.config.values.LongConfigValue;
import app.config.values.StringConfigValue;

public final class Flag<V> {
    public final V value;

    public Flag(ConfigValue<V> configValue, V value) {
        this.value = value;
    }

    public static Flag<String> createStringFlag(String key, String value, String sourceValue) {
        return new Flag<>(new StringConfigValue(key, sourceValue), value);
    }

    public static Flag<Integer> createIntegerFlag(String key, int value, int sourceValue) {
        // The int source value is boxed before building the IntegerConfigValue; createLongFlag
        // does the same with Long.
        return new Flag<>(new IntegerConfigValue(key, Integer.valueOf(sourceValue)), value);
    }

    public static Flag<Long> createLongFlag(String key, long value, long sourceValue) {
        return new Flag<>(new LongConfigValue(key, Long.valueOf(sourceValue)), value);
    }

    public static Flag<Boolean> createBooleanFlag(String key, boolean value, boolean sourceValue) {
        return new Flag<>(new BooleanConfigValue(key, sourceValue), value);
    }
}
