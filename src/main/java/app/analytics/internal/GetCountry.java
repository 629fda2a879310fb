/*
 * Returns the default locale's country code as a string value and accepts no arguments.
 */
package app.analytics.internal;

import app.common.ValueUtils;

import java.util.Locale;

public final class GetCountry implements Function {
   @Override
   public final Value<?> evaluate(EvaluationContext context, Value<?>... args) {
      ValueUtils.checkArgument(args != null);
      ValueUtils.checkArgument(args.length == 0);
      return new StringValue(Locale.getDefault().getCountry());
   }
}
