/*
 * Wraps one string value, which is set once by the constructor.
 */
package app.cache.init;

public class KeyValue{

    public String value;

    public KeyValue(String key, String value) {
        this.value = value;
    }
};
