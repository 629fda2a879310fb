/*
 * Returns the default locale's language code in lower case, and accepts no arguments.
 */
package app.analytics.internal;

import app.common.ValueUtils;

import java.util.Locale;

public final class GetLanguage implements Function {
   @Override
   public final Value<?> evaluate(EvaluationContext context, Value<?>... args) {
      ValueUtils.checkArgument(args != null);
      ValueUtils.checkArgument(args.length == 0);
      Locale locale = Locale.getDefault();
      // A missing locale or language yields an empty string rather than an error.
      if (locale == null) {
         return new StringValue("");
      } else {
         String language = locale.getLanguage();
         if (language == null) {
            return new StringValue("");
         } else {
            // Lower-casing follows the rules of the default locale.
            return new StringValue(language.toLowerCase());
         }
      }
   }
}
