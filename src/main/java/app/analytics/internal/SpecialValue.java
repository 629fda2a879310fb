package app.analytics.internal;

/**
 * The language's special values: null, undefined, and the control signals break, continue and
 * return (abrupt completions that stop a block).
 */
public final class SpecialValue extends Value<Object> {
    public static final SpecialValue BREAK = new SpecialValue("break", true, false, null);
    public static final SpecialValue CONTINUE = new SpecialValue("continue", true, false, null);
    public static final SpecialValue NULL = new SpecialValue("null", false, false, null);
    public static final SpecialValue UNDEFINED = new SpecialValue("undefined", false, false, null);

    public final String name;
    /**
     * True for break, continue and return: the block stops there.
     */
    public final boolean abrupt;
    public final boolean isReturn;
    /**
     * The returned value of a return signal.
     */
    public final Value<?> returnValue;

    private SpecialValue(String name, boolean abrupt, boolean isReturn, Value<?> returnValue) {
        this.name = name;
        this.abrupt = abrupt;
        this.isReturn = isReturn;
        this.returnValue = returnValue;
    }

    /**
     * A return signal carrying the returned value.
     */
    public static SpecialValue returning(Value<?> value) {
        return new SpecialValue("return", true, true, value);
    }

    @Override
    public Object getValue() {
        return isReturn ? returnValue : null;
    }

    @Override
    public String toString() {
        return isReturn ? String.valueOf(returnValue) : name;
    }
}
