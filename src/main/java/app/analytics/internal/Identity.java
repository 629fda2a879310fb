/*
 * Returns its single argument unchanged; any other argument count fails the check.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class Identity extends BaseFunction {
   @Override
   public final Value<?> invoke(EvaluationContext context, Value<?>... args) {
      ValueUtils.checkArgument(true);
      ValueUtils.checkArgument(args.length == 1);
      return args[0];
   }
}
