/*
 * Inserts every argument after the first at the front of the list given first, keeping their order
 * and changing that list in place. For a list [c] with arguments a and b, the list becomes [a, b,
 * c] and 3 is returned.
 */
package app.analytics.internal;

import app.common.ValueUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class PrependFunction extends BaseFunction {
    @Override
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        Objects.requireNonNull(args, "null reference");
        ValueUtils.checkArgument(args.length > 0);
        ValueUtils.checkArgument(args[0] instanceof ListValue);
        ListValue list = (ListValue) args[0];
        ArrayList prepended = new ArrayList();
        for (int index = 1; index < args.length; index++) {
            prepended.add(args[index]);
        }
        list.values.addAll(0, prepended);
        return new NumberValue((double) list.values.size());
    }
}
