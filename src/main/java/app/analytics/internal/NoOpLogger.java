/*
 * Implements the logger contract by discarding every debug and error message, while still
 * reporting a fixed log level of 2.
 */
package app.analytics.internal;

import app.analytics.internal.Logger;

/**
 * A logger which does nothing.
 */
public final class NoOpLogger implements Logger {
  /**
   * {@inheritDoc}
   */
  @Override
  public final void logDebug(String message) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void logError(String message) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getLogLevel() {
    return 2;
  }

}
