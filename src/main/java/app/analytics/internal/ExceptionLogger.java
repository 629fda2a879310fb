package app.analytics.internal;

/**
 * Custom UncaughtExceptionHandler that logs exceptions thrown during a job execution.
 */
public final class ExceptionLogger implements Thread.UncaughtExceptionHandler {
  public final Container owner;


  public ExceptionLogger(Container owner) {
    this.owner = owner;
  }

  @Override
  public final void uncaughtException(Thread t, Throwable e) {
    // Without a monitor on the owner, the uncaught exception is dropped without being logged.
    Monitor monitor = owner.monitor;
    if (monitor != null) {
      monitor.logError("Job execution failed", e);
    }
  }
}
