/*
 * Wraps a double for the expression language.
 */
package app.analytics.internal;

/**
 * A number value (always a double, as in JavaScript).
 */
public final class NumberValue extends Value<Double> {
    public final double value;

    public NumberValue(double value) {
        this.value = value;
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // Double.compare makes NaN equal NaN and keeps 0.0 and -0.0 apart, and the Double hashCode
        // agrees with both cases.
        return other instanceof NumberValue && Double.compare(((NumberValue) other).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(value).hashCode();
    }
}
