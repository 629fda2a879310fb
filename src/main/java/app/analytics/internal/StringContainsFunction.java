/*
 * Takes exactly two arguments, converts both to strings and reports whether the second occurs in
 * the first. An empty second string yields true.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class StringContainsFunction extends BaseFunction {
    @Override
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        ValueUtils.checkArgument(true);
        ValueUtils.checkArgument(args.length == 2);
        return new BooleanValue(ValueUtils.toStringValue(args[0]).contains(ValueUtils.toStringValue(args[1])));
    }
}
