/*
 * A ConfigValue pairing a setting key with its Integer default.
 */
package app.config.values;

public final class IntegerConfigValue extends ConfigValue<Integer> {
    public IntegerConfigValue(String key, Integer defaultValue) {
        super(key, defaultValue);
    }
}
