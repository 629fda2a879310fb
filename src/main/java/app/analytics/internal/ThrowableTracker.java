/*
 * Holds a reference queue for throwables and a concurrent map from weak throwable keys to lists of
 * throwables, set up with a concurrency level of 10.
 */
package app.analytics.internal;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ThrowableTracker {
   public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue();
   public final ConcurrentHashMap<ThrowableKey, List<Throwable>> throwableMap = new ConcurrentHashMap(16, 0.75F, 10);
}
