/*
 * A ConfigValue pairing a setting key with its Boolean default.
 */
package app.config.values;

public final class BooleanConfigValue extends ConfigValue<Boolean> {
    public BooleanConfigValue(String key, Boolean defaultValue) {
        super(key, defaultValue);
    }
}
