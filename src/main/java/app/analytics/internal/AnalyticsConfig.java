/*
 * Bundles a context, a measurement proxy, an event listener and a name into one immutable holder;
 * only the application context of the given context is stored.
 */
package app.analytics.internal;

import android.content.Context;

import app.sdk.lib.core.tagging.EventListener;
import app.sdk.lib.core.tagging.MeasurementProxy;

public final class AnalyticsConfig {
   public final Context appContext;
   public final EventListener listener;
   public final String name;
   public final MeasurementProxy measurementProxy;

   public AnalyticsConfig(Context context, MeasurementProxy measurementProxy, EventListener listener, String name) {
      // Taking the application context means the holder never keeps the caller's own context, such
      // as a short-lived screen, alive.
      this.appContext = context.getApplicationContext();
      this.measurementProxy = measurementProxy;
      this.listener = listener;
      this.name = name;
   }
}
