package app.analytics.internal;

import static app.common.ValueUtils.checkArgument;
import static app.common.ValueUtils.evaluate;

/**
 * BaseFunction that evaluates the values in a list and returns the first control signal.
 */
public final class FirstSignalFunction extends BaseFunction {

  /**
   * Returns the first evaluated value that is a break, continue or return signal, or undefined if
   * there is none.
   */
  @Override
  public final Value<?> invoke(EvaluationContext ctx, Value<?>... args) {
    // Expects exactly one list.
    checkArgument(true);
    checkArgument(args.length == 1);
    checkArgument(args[0] instanceof ListValue);

    ListValue list = (ListValue) args[0];

    // Elements are evaluated in order, and evaluation stops at the first signal. Other results are
    // evaluated and discarded. An empty list returns UNDEFINED.
    for (Value<?> element : list.values) {
      Value<?> resolvedValue = evaluate(ctx, element);

      if (resolvedValue instanceof SpecialValue) {
        SpecialValue specialValue = (SpecialValue) resolvedValue;

        if (specialValue == SpecialValue.BREAK || specialValue == SpecialValue.CONTINUE
            || specialValue.isReturn) {
          return resolvedValue;
        }
      }
    }

    return SpecialValue.UNDEFINED;
  }

}
