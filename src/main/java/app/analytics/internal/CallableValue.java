package app.analytics.internal;

/**
 * A function held as a value, e.g. the callback given to a list function.
 */
public final class CallableValue extends Value<Function> {
    public final Function function;

    public CallableValue(Function function) {
        this.function = function;
    }

    @Override
    public Function getValue() {
        return function;
    }
}
