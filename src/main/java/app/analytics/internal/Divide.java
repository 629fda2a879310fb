/*
 * Divides two arguments after converting each to a number, and settles NaN, infinite and zero
 * operands explicitly before falling back to ordinary division.
 */
package app.analytics.internal;

import app.common.ValueUtils;

public final class Divide extends BaseFunction {
   @Override
   public final Value<?> invoke(EvaluationContext context, Value<?>... args) {
      ValueUtils.checkArgument(true);
      ValueUtils.checkArgument(args.length == 2);
      double dividend = ValueUtils.toNumber(args[0]);
      double divisor = ValueUtils.toNumber(args[1]);
      // Either operand being NaN makes the result NaN.
      if (Double.isNaN(dividend)) {
         return new NumberValue(Double.NaN);
      } else if (Double.isNaN(divisor)) {
         return new NumberValue(Double.NaN);
      } else if (Double.isInfinite(dividend) && Double.isInfinite(divisor)) {
         return new NumberValue(Double.NaN);
      } else {
         boolean negativeDividend;
         // Double.compare ranks -0.0 below 0.0, so a negative zero counts as negative here.
         if (Double.compare(dividend, 0.0D) < 0) {
            negativeDividend = true;
         } else {
            negativeDividend = false;
         }

         boolean negativeDivisor;
         if (Double.compare(divisor, 0.0D) < 0) {
            negativeDivisor = true;
         } else {
            negativeDivisor = false;
         }

         // sign of the result for the special cases below
         boolean negative = negativeDividend ^ negativeDivisor;
         // An infinite dividend over a finite divisor stays infinite with the combined sign; -∞ /
         // 2 gives -∞.
         if (Double.isInfinite(dividend) && !Double.isInfinite(divisor)) {
            if (negative) {
               dividend = Double.NEGATIVE_INFINITY;
            } else {
               dividend = Double.POSITIVE_INFINITY;
            }

            return new NumberValue(dividend);
         } else if (!Double.isInfinite(dividend) && Double.isInfinite(divisor)) {
            if (negative) {
               dividend = -0.0D;
            } else {
               dividend = 0.0D;
            }

            return new NumberValue(dividend);
         } else if (dividend == 0.0D) {
            // Zero over zero is NaN, while zero over any nonzero finite divisor gives a zero
            // carrying the combined sign.
            if (divisor == 0.0D) {
               return new NumberValue(Double.NaN);
            } else {
               if (negative) {
                  dividend = -0.0D;
               } else {
                  dividend = 0.0D;
               }

               return new NumberValue(dividend);
            }
         } else if (!Double.isInfinite(dividend) && dividend != 0.0D && divisor == 0.0D) {
            if (negative) {
               dividend = Double.NEGATIVE_INFINITY;
            } else {
               dividend = Double.POSITIVE_INFINITY;
            }

            return new NumberValue(dividend);
         } else {
            return new NumberValue(dividend / divisor);
         }
      }
   }
}
