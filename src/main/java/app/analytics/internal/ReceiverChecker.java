/*
 * Checks whether the analytics receiver component is present and caches the answer in a static
 * field, so later calls on any context skip the lookup.
 */
package app.analytics.internal;

import android.content.Context;

import java.util.Objects;

public final class ReceiverChecker {
   public static Boolean analyticsReceiverCache;

   public static boolean hasAnalyticsReceiver(Context context) {
      Objects.requireNonNull(context, "null reference");
      Boolean cached = analyticsReceiverCache;
      if (cached != null) {
         return cached;
      } else {
         boolean present = ComponentChecker.hasComponent(context, "com.google.android.gms.analytics.AnalyticsReceiver", false);
         // Both true and false are cached, so an absent receiver is not looked up again.
         analyticsReceiverCache = present;
         return present;
      }
   }
}
