/*
 * A ConfigValue pairing a setting key with its Long default.
 */
package app.config.values;

public final class LongConfigValue extends ConfigValue<Long> {
    public LongConfigValue(String key, Long defaultValue) {
        super(key, defaultValue);
    }
}
