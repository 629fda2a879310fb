/*
 * Mutable holder for a request's body, host, headers and path, with fixed start and end times; the
 * middle timestamp argument is not stored.
 */
package app.analytics.internal;

import java.util.Map;

public final class Payload {
   public String body;
   public String host;
   public Map<String, String> headers;
   public final long startTime;
   public final long endTime;
   public String path;

   public Payload(long endTime, long timestamp, long startTime) {
      this.startTime = startTime;
      this.endTime = endTime;
   }
}
