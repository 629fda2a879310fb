/*
 * Evaluates the condition and then only the chosen branch, and rejects a result that is a special
 * value other than UNDEFINED or NULL.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class Ternary implements Function {
   @Override
   public final Value<?> evaluate(EvaluationContext context, Value<?>... args) {
      ValueUtils.checkArgument(args != null);
      ValueUtils.checkArgument(args.length == 3);
      Value result;
      // Branches are evaluated lazily, so the branch not taken has no effect.
      if (ValueUtils.isTruthy(ValueUtils.evaluate(context, args[0]))) {
         result = ValueUtils.evaluate(context, args[1]);
      } else {
         result = ValueUtils.evaluate(context, args[2]);
      }

      if (result instanceof SpecialValue && result != SpecialValue.UNDEFINED && result != SpecialValue.NULL) {
         throw new IllegalArgumentException("Illegal InternalType passed to Ternary.");
      } else {
         return result;
      }
   }
}
