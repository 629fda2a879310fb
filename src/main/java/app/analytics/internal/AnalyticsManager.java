/*
 * Turns initialization, event logging and evaluation requests into tasks and hands each one to an
 * executor built from the context, so the work runs off the calling thread. A dispatcher is built
 * in the constructor from the same context, proxy and listener. Each logged event captures the
 * measurement proxy so its measurements can be fetched later. Reset is the only operation that
 * works directly on the calling thread.
 */
package app.analytics.internal;

import android.content.Context;
import android.os.Bundle;

import app.sdk.lib.core.tagging.EventListener;
import app.sdk.lib.core.tagging.MeasurementProxy;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class AnalyticsManager extends ServiceStub {
   public final Context context;
   public final Dispatcher dispatcher;
   public final ExecutorService executor;
   /**
    * Keyed by string; reset clears it directly rather than through the executor.
    */
   public final Map<String, Listener> listeners = new HashMap(1);
   public final MeasurementProxy measurementProxy;

   public AnalyticsManager(Context context, MeasurementProxy measurementProxy, EventListener listener) {
      this.measurementProxy = measurementProxy;
      this.dispatcher = new Dispatcher(context, measurementProxy, listener);
      this.executor = ExecutorFactory.create(context);
      this.context = context;
   }

   @Override
   public final void initialize() {
      this.executor.execute(new InitializeTask(this));
   }

   @Override
   public final void logEvent(String name, Bundle params, String origin, long timestamp, boolean enabled) {
      // The raw millisecond timestamp becomes a Date that the event later reports as its current
      // time.
      HitEvent event = new HitEvent(name, params, origin, new Date(timestamp), enabled, this.measurementProxy);
      this.executor.execute(new LogEventTask(this, event));
   }

   @Override
   public final void reset() {
      this.listeners.clear();
   }

   @Override
   public final void runEvaluation(String id, String key, String value, Callback callback) {
      this.executor.execute(new EvaluateTask(this, id, key, value, callback));
   }
}
