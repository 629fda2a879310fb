/*
 * A thread pool executor with a single worker that logs any exception escaping a task, together
 * with the stored context.
 */
package app.analytics.internal;

import android.content.Context;

import app.common.ValueUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class UncaughtLoggingExecutor extends ThreadPoolExecutor {
   public final Context context;

   public UncaughtLoggingExecutor(Context context, TimeUnit unit, BlockingQueue<Runnable> queue, ThreadFactory factory) {
      // Core and maximum sizes of 1 make tasks run one at a time in queue order.
      super(1, 1, 0L, unit, queue, factory);
      this.context = context;
   }

   @Override
   public final void afterExecute(Runnable runnable, Throwable throwable) {
      // A throwable arrives here only when it escapes a Runnable passed to execute; a task passed
      // to submit keeps its exception inside its Future, so nothing is logged for it.
      if (throwable != null) {
         ValueUtils.logException("Uncaught exception: ", throwable, this.context);
      }
   }
}
