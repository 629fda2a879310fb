/*
 * Reads a variable by name from the evaluation context and returns it, rejecting statement values
 * and any special values other than UNDEFINED and NULL.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class GetFunction implements Function {
    @Override
    public final Value<?> evaluate(EvaluationContext evaluationContext, Value<?>... args) {
        ValueUtils.checkArgument(args != null);
        ValueUtils.checkArgument(args.length == 1);
        ValueUtils.checkArgument(args[0] instanceof StringValue);
        Value<?> value = evaluationContext.get(((StringValue) args[0]).value);
        if (value instanceof StatementValue) {
            throw new IllegalStateException("Illegal Statement type encountered in Get.");
        } else if (!(value instanceof SpecialValue) || value == SpecialValue.UNDEFINED || value == SpecialValue.NULL) {
            return value;
        } else {
            throw new IllegalStateException("Illegal InternalType encountered in Get.");
        }
    }
}
