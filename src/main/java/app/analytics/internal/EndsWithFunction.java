/*
 * Takes exactly two arguments, converts both to strings and reports whether the first ends with
 * the second. An empty second string yields true.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class EndsWithFunction extends BaseFunction {
    @Override
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        ValueUtils.checkArgument(true);
        ValueUtils.checkArgument(args.length == 2);
        return new BooleanValue(ValueUtils.toStringValue(args[0]).endsWith(ValueUtils.toStringValue(args[1])));
    }
}
