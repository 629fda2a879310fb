/*
 * Computes the remainder of two arguments after number conversion. NaN is returned for a NaN
 * operand, an infinite dividend or a zero divisor.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class Modulo extends BaseFunction {
   @Override
   public final Value<?> invoke(EvaluationContext context, Value<?>... args) {
      ValueUtils.checkArgument(true);
      ValueUtils.checkArgument(args.length == 2);
      double dividend = ValueUtils.toNumber(args[0]);
      double divisor = ValueUtils.toNumber(args[1]);
      if (Double.isNaN(dividend)) {
         return new NumberValue(Double.NaN);
      } else if (Double.isNaN(divisor)) {
         return new NumberValue(Double.NaN);
      } else if (!Double.isInfinite(dividend) && divisor != 0.0D) {
         // A finite value modulo infinity is the value itself; 7 % ∞ gives 7.
         if (!Double.isInfinite(dividend) && Double.isInfinite(divisor)) {
            return new NumberValue(dividend);
         } else if (dividend == 0.0D && divisor != 0.0D && !Double.isInfinite(divisor)) {
            return new NumberValue(dividend);
         } else {
            // Java's % takes the sign of the dividend; -7 % 3 gives -1.
            dividend %= divisor;
            return new NumberValue(dividend);
         }
      } else {
         return new NumberValue(Double.NaN);
      }
   }
}
