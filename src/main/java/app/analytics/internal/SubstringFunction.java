package app.analytics.internal;

import app.common.ValueUtils;

public final class SubstringFunction extends BaseFunction {
    @Override // app.analytics.internal.BaseFunction
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        double start;
        double clamped;
        ValueUtils.checkArgument(true);
        // Takes a string, an optional start and an optional end position. An UNDEFINED end means
        // the end of the string.
        ValueUtils.checkArgument(args.length > 0 && args.length <= 3);
        ValueUtils.checkArgument(args[0] instanceof StringValue);
        String str = ((StringValue) args[0]).value;
        if (args.length < 2) {
            start = 0.0d;
        } else {
            start = ValueUtils.toNumber(args[1]);
        }
        double length = (double) str.length();
        if (args.length == 3 && args[2] != SpecialValue.UNDEFINED) {
            length = ValueUtils.toNumber(args[2]);
        }
        // A negative start counts from the end. The result is clamped into [0, length].
        if (start < 0.0d) {
            clamped = Math.max(((double) str.length()) + start, 0.0d);
        } else {
            clamped = Math.min(start, (double) str.length());
        }
        int i = (int) clamped;
        // The end is clamped the same way and never falls below the start. For "hello" with start
        // 3 and end 1, this gives substring(3, 3) = "".
        int min = Math.max(0, ((int) (length < 0.0d ? Math.max(((double) str.length()) + length, 0.0d) : Math.min(length, (double) str.length()))) - i) + i;
        return new StringValue(str.substring(i, min));
    }
}
