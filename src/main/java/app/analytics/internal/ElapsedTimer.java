package app.analytics.internal;

import com.google.android.gms.common.util.Clock;

import java.util.Objects;

public final class ElapsedTimer {
   public final Clock clock;
   public long lastTime;

   public ElapsedTimer(Clock clock) {
      Objects.requireNonNull(clock, "null reference");
      this.clock = clock;
   }

   public final void reset() {
      // Uses the monotonic clock, so changes to the wall clock do not affect elapsed checks.
      this.lastTime = this.clock.elapsedRealtime();
   }

   // True when never reset or when more than the given time has passed since the last reset.
   public final boolean hasElapsed(long millis) {
      if (this.lastTime == 0L) {
         return true;
      }
      // The comparison is strict: exactly millis since the reset still counts as not elapsed.
      return this.clock.elapsedRealtime() - this.lastTime > millis;
   }
}
