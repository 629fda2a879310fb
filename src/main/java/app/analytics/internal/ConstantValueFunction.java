/*
 * Function that takes no arguments and returns the Value given at construction, the same instance
 * on every call, so all callers share that object.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class ConstantValueFunction implements Function {
    public final Value<?> value;

    public ConstantValueFunction(Value<?> value) {
        this.value = value;
    }

    @Override
    public final Value<?> evaluate(EvaluationContext evaluationContext, Value<?>... args) {
        ValueUtils.checkArgument(args != null);
        ValueUtils.checkArgument(args.length == 0);
        return this.value;
    }
}
