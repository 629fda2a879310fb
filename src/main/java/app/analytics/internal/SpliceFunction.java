/*
 * Removes a run of elements from a list in place, inserts any arguments from the fourth on at that
 * position, and returns the removed elements as a new list.
 */
package app.analytics.internal;

import app.common.ValueUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class SpliceFunction extends BaseFunction {
    @Override
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        int start;
        Objects.requireNonNull(args, "null reference");
        ValueUtils.checkArgument(args.length >= 3);
        ValueUtils.checkArgument(args[0] instanceof ListValue);
        ListValue listValue = (ListValue) args[0];
        int requestedStart = (int) ValueUtils.toNumber(args[1]);
        // A negative start counts from the end and stops at 0, so size 5 with start -2 gives 3. A
        // start past the end becomes the size.
        if (requestedStart < 0) {
            start = Math.max(listValue.values.size() + requestedStart, 0);
        } else {
            start = Math.min(requestedStart, listValue.values.size());
        }
        // The delete count is clamped to [0, size - start]. With start = 3 and a count of 10, the end is
        // 5.
        int end = start + Math.min(Math.max((int) ValueUtils.toNumber(args[2]), 0), listValue.values.size() - start);
        // The removed elements are copied out before clearing, because subList is a view of the
        // same list.
        ArrayList removed = new ArrayList(listValue.values.subList(start, end));
        listValue.values.subList(start, end).clear();
        ArrayList inserted = new ArrayList();
        for (int index = 3; index < args.length; index++) {
            inserted.add(args[index]);
        }
        listValue.values.addAll(start, inserted);
        return new ListValue(removed);
    }
}
