/*
 * Folds a list from left to right through a callable, starting from an optional initial value, and
 * skips indices the list reports as absent.
 */
package app.analytics.internal;

import app.common.ValueUtils;

import java.util.List;
import java.util.Objects;

public final class ArrayReduce extends BaseFunction {
   @Override
   public final Value<?> invoke(EvaluationContext context, Value<?>... args) {
      Objects.requireNonNull(args, "null reference");
      ValueUtils.checkArgument(args.length == 2 || args.length == 3);
      ValueUtils.checkArgument(args[0] instanceof ListValue);
      ValueUtils.checkArgument(args[1] instanceof CallableValue);
      ListValue list = (ListValue) args[0];
      CallableValue callback = (CallableValue) args[1];
      List items = list.items;
      int size = items.size();
      Value accumulator;
      int index;
      // With an initial value the fold starts at index 0, so every present element reaches the
      // callback.
      if (args.length == 3) {
         accumulator = args[2];
         index = 0;
      } else {
         // Without an initial value an empty list fails this check.
         ValueUtils.checkState(size > 0);
         accumulator = list.get(0);
         // without an initial value the first present element starts the reduction
         int first = 0;
         while (first < size && !list.has(first)) {
            ++first;
         }

         if (first < size) {
            accumulator = list.get(first);
            index = first + 1;
         } else {
            index = 1;
         }

         // A list whose every slot is absent fails here, after the scan.
         ValueUtils.checkState(first < size);
      }

      // Also bounded by the list's current size, so if the callback shrinks the list the loop
      // stops early; for [a, absent, b] with no initial value, the fold starts from a at index 1,
      // skips index 1, then calls callback(a, b, 2, list).
      while (index < size && index < list.items.size()) {
         if (list.has(index)) {
            accumulator = callback.function.evaluate(context, accumulator, (Value) items.get(index), new NumberValue((double) index), list);
         }

         ++index;
      }

      return accumulator;
   }
}
