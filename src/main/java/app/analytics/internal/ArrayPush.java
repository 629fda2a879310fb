/*
 * Appends every argument after the first to the list given first, in order, and returns the new
 * length as a number value.
 */
package app.analytics.internal;

import app.common.ValueUtils;

import java.util.Objects;

public final class ArrayPush extends BaseFunction {
   @Override
   public final Value<?> invoke(EvaluationContext context, Value<?>... args) {
      Objects.requireNonNull(args, "null reference");
      ValueUtils.checkArgument(args.length > 0);
      ValueUtils.checkArgument(args[0] instanceof ListValue);
      ListValue list = (ListValue) args[0];
      int size = list.items.size();
      // Grows the list once before writing; with a list of 2 and three values to push, args.length
      // is 4, so the length becomes 4 + 2 - 1 = 5.
      list.setLength(args.length + size - 1);

      for (int i = 1; i < args.length; ++i) {
         // size acts as the write cursor and ends equal to the final length.
         list.set(size, args[i]);
         ++size;
      }

      return new NumberValue((double) size);
   }
}
