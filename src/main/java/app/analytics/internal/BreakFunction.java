package app.analytics.internal;

import static app.common.ValueUtils.checkArgument;

/**
 * Function that always returns the break signal.
 */
public final class BreakFunction implements Function {


  /**
   * Always returns {@link SpecialValue#BREAK}. No arguments are accepted.
   */
  @Override
  public final Value<?> evaluate(EvaluationContext ctx, Value<?>... args) {
    checkArgument(args != null);
    checkArgument(args.length == 0);

    return SpecialValue.BREAK;
  }

}
