package app.analytics.internal;

import app.common.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ForEachFunction extends BaseFunction {
    @Override // app.analytics.internal.BaseFunction
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        SpecialValue value = SpecialValue.UNDEFINED;
        Objects.requireNonNull(args, "null reference");
        ValueUtils.checkArgument(args.length == 3);
        ValueUtils.checkArgument(args[0] instanceof StringValue);
        String str = ((StringValue) args[0]).value;
        // The loop variable must already be defined in the context.
        ValueUtils.checkArgument(evaluationContext.isDefined(str));
        Value<?> source = args[1];
        Objects.requireNonNull(source, "null reference");
        Value<?> body = args[2];
        ValueUtils.checkArgument(body instanceof ListValue);
        ArrayList arrayList = ((ListValue) body).values;
        Iterator<Value<?>> it = source.iterator();
        while (it.hasNext()) {
            // Each element is assigned to the variable before the body runs.
            evaluationContext.set(str, it.next());
            SpecialValue executeBlock = ValueUtils.executeBlock(evaluationContext, arrayList);
            // BREAK stops the loop and yields UNDEFINED. Any other abrupt result is returned
            // as-is.
            if (executeBlock == SpecialValue.BREAK) {
                return value;
            }
            if (executeBlock.abrupt) {
                return executeBlock;
            }
        }
        // A source that completes or is empty yields UNDEFINED.
        return value;
    }
}
