/*
 * Wraps a primitive boolean as a Value; equality and hash depend only on that boolean, so any two
 * instances holding true are equal.
 */
package app.analytics.internal;

/**
 * A boolean value.
 */
public final class BooleanValue extends Value<Boolean> {
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BooleanValue && ((BooleanValue) other).value == value;
    }

    @Override
    public int hashCode() {
        // True hashes to 1 and false to 0.
        return value ? 1 : 0;
    }
}
