/*
 * Holds an unmodifiable view of evaluated properties and a separate value to push after
 * evaluation; toString prints both.
 */
package app.analytics.internal;

import java.util.Collections;
import java.util.Map;

public final class EvaluatedProperties {
   public final Map<String, ValueWrapper> properties;
   public final ValueWrapper pushAfterEvaluate;

   /**
    * The Placeholder argument is accepted but not stored.
    */
   public EvaluatedProperties(Map properties, ValueWrapper pushAfterEvaluate, Placeholder placeholder) {
      // Writes through this view fail, but changes made through the original map stay visible.
      this.properties = Collections.unmodifiableMap(properties);
      this.pushAfterEvaluate = pushAfterEvaluate;
   }

   @Override
   public final String toString() {
      String propertiesText = String.valueOf(this.properties);
      String pushText = String.valueOf(this.pushAfterEvaluate);
      StringBuilder builder = new StringBuilder();
      builder.append("Properties: ");
      builder.append(propertiesText);
      builder.append(" pushAfterEvaluate: ");
      builder.append(pushText);
      return builder.toString();
   }
}
