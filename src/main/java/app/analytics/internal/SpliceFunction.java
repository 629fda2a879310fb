package app.analytics.internal;

import app.common.ValueUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class SpliceFunction extends BaseFunction {
    @Override // app.analytics.internal.BaseFunction
    public final Value<?> invoke(EvaluationContext evaluationContext, Value<?>... args) {
        int i;
        Objects.requireNonNull(args, "null reference");
        ValueUtils.checkArgument(args.length >= 3);
        ValueUtils.checkArgument(args[0] instanceof ListValue);
        ListValue listValue = (ListValue) args[0];
        // A negative start counts from the end. The result is clamped to [0, size]. With size 5,
        // start -2 gives 3 and start 9 gives 5.
        int number = (int) ValueUtils.toNumber(args[1]);
        if (number < 0) {
            i = Math.max(listValue.values.size() + number, 0);
        } else {
            i = Math.min(number, listValue.values.size());
        }
        // The delete count is clamped to [0, size - i]. With i = 3 and a count of 10, the end is
        // 5.
        int min = i + Math.min(Math.max((int) ValueUtils.toNumber(args[2]), 0), listValue.values.size() - i);
        // Copy the range before clear(), because subList is a view of the same list.
        ArrayList arrayList = new ArrayList(listValue.values.subList(i, min));
        listValue.values.subList(i, min).clear();
        ArrayList arrayList2 = new ArrayList();
        for (int index = 3; index < args.length; index++) {
            arrayList2.add(args[index]);
        }
        listValue.values.addAll(i, arrayList2);
        return new ListValue(arrayList);
    }
}
