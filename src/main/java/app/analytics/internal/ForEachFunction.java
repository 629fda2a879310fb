/*
 * Loop statement that takes a variable name, an iterable value and a list of statements. It
 * assigns each element to the variable in turn and runs the statements as a block.
 */
package app.analytics.internal;

import app.common.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ForEachFunction extends BaseFunction {
    @Override
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        SpecialValue undefined = SpecialValue.UNDEFINED;
        Objects.requireNonNull(args, "null reference");
        ValueUtils.checkArgument(args.length == 3);
        ValueUtils.checkArgument(args[0] instanceof StringValue);
        String variableName = ((StringValue) args[0]).value;
        // The loop variable must already be defined in the context. It is overwritten for each
        // element and keeps the last element after the loop.
        ValueUtils.checkArgument(evaluationContext.isDefined(variableName));
        Value<?> source = args[1];
        Objects.requireNonNull(source, "null reference");
        Value<?> body = args[2];
        ValueUtils.checkArgument(body instanceof ListValue);
        ArrayList statements = ((ListValue) body).values;
        Iterator<Value<?>> it = source.iterator();
        while (it.hasNext()) {
            evaluationContext.set(variableName, it.next());
            SpecialValue blockResult = ValueUtils.executeBlock(evaluationContext, statements);
            // BREAK ends the loop with UNDEFINED, while any other abrupt result is returned as is
            // so the caller sees it.
            if (blockResult == SpecialValue.BREAK) {
                return undefined;
            }
            if (blockResult.abrupt) {
                return blockResult;
            }
        }
        return undefined;
    }
}
