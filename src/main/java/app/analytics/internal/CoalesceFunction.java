/*
 * Returns the first argument when it resolves to something other than null or undefined. Only
 * otherwise is the second argument resolved and returned, so its evaluation is skipped.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class CoalesceFunction implements Function {
    @Override
    public final Value<?> evaluate(EvaluationContext evaluationContext, Value<?>... args) {
        ValueUtils.checkArgument(args != null);
        ValueUtils.checkArgument(args.length == 2);
        Value<?> resolvedFirst = ValueUtils.resolve(evaluationContext, args[0]);
        return !ValueUtils.isNullOrUndefined(resolvedFirst) ? resolvedFirst : ValueUtils.resolve(evaluationContext, args[1]);
    }
}
