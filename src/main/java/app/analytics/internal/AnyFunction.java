/*
 * Implements an any-style test over a list: it calls the given callable on each present element
 * with the element, its numeric index and the list, and returns true once any result converts to
 * true.
 */
package app.analytics.internal;

import java.util.List;
import java.util.Objects;

import static app.common.ValueUtils.asBoolean;
import static app.common.ValueUtils.checkArgument;

/**
 * Returns true if any value in list matches condition.
 */
public final class AnyFunction extends BaseFunction {

  /**
   * Checks whether any value in list matches condition.
   */
  @Override
  public final Value<?> invoke(EvaluationContext ctx, Value<?>... args) {
    Objects.requireNonNull(args, "null reference");
    checkArgument(args.length == 2);
    checkArgument(args[0] instanceof ListValue);
    checkArgument(args[1] instanceof CallableValue);

    ListValue list = (ListValue) args[0];
    CallableValue callable = (CallableValue) args[1];
    boolean result = false;
    List<Value<?>> values = list.values;
    int size = values.size();

    // The loop stops at the first truthy result, and it also checks the current list size on each
    // pass, not only the size read before the loop.
    for (int i = 0; !result && i < size && i < list.values.size(); ++i) {

      // Missing indices are skipped, so an empty or fully sparse list gives false.
      if (!list.hasIndex(i)) {
        continue;
      }

      Value<?> callResult = callable.function.evaluate(ctx, values.get(i),
          new NumberValue((double) i), list);
      result |= asBoolean(callResult);
    }

    return new BooleanValue(result);
  }

}
