/*
 * Returns the part of a string between a start index and an optional end index, where negative
 * indexes count from the end and both are clamped to the string.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class SubstringFunction extends BaseFunction {
    @Override
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        double start;
        double clamped;
        ValueUtils.checkArgument(true);
        ValueUtils.checkArgument(args.length > 0 && args.length <= 3);
        ValueUtils.checkArgument(args[0] instanceof StringValue);
        String text = ((StringValue) args[0]).value;
        if (args.length < 2) {
            start = 0.0d;
        } else {
            start = ValueUtils.toNumber(args[1]);
        }
        double requestedEnd = (double) text.length();
        if (args.length == 3 && args[2] != SpecialValue.UNDEFINED) {
            requestedEnd = ValueUtils.toNumber(args[2]);
        }
        if (start < 0.0d) {
            clamped = Math.max(((double) text.length()) + start, 0.0d);
        } else {
            clamped = Math.min(start, (double) text.length());
        }
        int begin = (int) clamped;
        // An end before the start gives an empty result rather than swapping the two. For "hello"
        // with start 4 and end 2, end becomes 4 and the result is empty; start -2 alone gives
        // "lo".
        int end = Math.max(0, ((int) (requestedEnd < 0.0d ? Math.max(((double) text.length()) + requestedEnd, 0.0d) : Math.min(requestedEnd, (double) text.length()))) - begin) + begin;
        return new StringValue(text.substring(begin, end));
    }
}
