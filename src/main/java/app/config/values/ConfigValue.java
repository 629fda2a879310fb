package app.config.values;

/**
 * A named setting with its default value.
 */
public abstract class ConfigValue<V> {
    public final String key;
    public final V defaultValue;

    public ConfigValue(String key, V defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
