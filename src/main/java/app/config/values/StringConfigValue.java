/*
 * A ConfigValue pairing a setting key with its String default.
 */
package app.config.values;

public final class StringConfigValue extends ConfigValue<String> {
    public StringConfigValue(String key, String defaultValue) {
        super(key, defaultValue);
    }
}
