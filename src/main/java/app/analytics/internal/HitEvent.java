/*
 * Records one logged event, namely its name, parameters, origin and time, and also serves as a
 * Clock. Its wall-clock reading is the event's own timestamp, while thread time, nano time and
 * elapsed real time come from the system. Measurements are fetched from the proxy on first request
 * and cached on the event.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.common.util.Clock;

import app.sdk.lib.core.tagging.MeasurementProxy;

import java.util.Date;
import java.util.Map;

public final class HitEvent implements Clock {
   public final String name;
   public final Bundle params;
   public final String origin;
   public final Date timestamp;
   /**
    * Null until a fetch succeeds.
    */
   public Map<String, Object> measurements;
   public boolean enabled;
   public final MeasurementProxy proxy;

   public HitEvent(String name, Bundle params, String origin, Date timestamp, boolean enabled, MeasurementProxy proxy) {
      this.name = name;
      Bundle bundle;
      // A missing bundle is replaced with an empty one, so params is never null for readers.
      if (params == null) {
         bundle = new Bundle();
      } else {
         bundle = params;
      }

      this.params = bundle;
      this.timestamp = timestamp;
      this.origin = origin;
      this.enabled = enabled;
      this.proxy = proxy;
   }

   @Override
   public final long currentThreadTimeMillis() {
      return SystemClock.currentThreadTimeMillis();
   }

   @Override
   public final long nanoTime() {
      return System.nanoTime();
   }

   @Override
   public final long currentTimeMillis() {
      // Code that reads the current time through this clock sees the moment of the event instead
      // of the present.
      return this.timestamp.getTime();
   }

   @Override
   public final long elapsedRealtime() {
      return SystemClock.elapsedRealtime();
   }

   // Fetched from the proxy on first use; stays null if the remote call fails.
   public final Map<String, Object> getMeasurements() {
      // A failed fetch leaves this null, so the next call tries the proxy again.
      if (this.measurements == null) {
         try {
            this.measurements = this.proxy.fetchMeasurements();
         } catch (RemoteException e) {
            String detail = String.valueOf(e.getMessage());
            String message;
            // The detail is appended only when the exception message is non-empty.
            if (detail.length() != 0) {
               message = "Error calling measurement proxy:".concat(detail);
            } else {
               message = new String("Error calling measurement proxy:");
            }

            Log.d(message);
         }
      }

      return this.measurements;
   }
}
