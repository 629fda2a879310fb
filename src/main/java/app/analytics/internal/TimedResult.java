package app.analytics.internal;

import com.google.android.gms.common.api.Status;

/**
 * Holds a value together with a timestamp.
 *
 * @param <T> type of the held value.
 */
public final class TimedResult<T> {
  public T value;
  public long timestampMillis;


  /**
   * Only the value and the timestamp are kept; the status is not stored.
   */
  public TimedResult(Status status, T value, long timestampMillis) {
    this.value = value;
    this.timestampMillis = timestampMillis;
  }
}
