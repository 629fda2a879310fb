/*
 * Weak reference to a throwable that can serve as a hash key matched by identity. The hash is the
 * identity hash taken at construction, so it stays the same after the throwable is collected.
 */
package app.analytics.internal;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class ThrowableKey extends WeakReference<Throwable> {
   public final int identityHash;

   public ThrowableKey(Throwable throwable) {
      // A null queue means this reference is never enqueued when its referent is cleared.
      super(throwable, null);
      Objects.requireNonNull(throwable, "The referent cannot be null");
      this.identityHash = System.identityHashCode(throwable);
   }

   @Override
   public final boolean equals(Object other) {
      if (other != null && other.getClass() == ThrowableKey.class) {
         if (this == other) {
            return true;
         } else {
            ThrowableKey key = (ThrowableKey) other;
            // Once both referents are cleared, get() is null on each side, so two cleared keys
            // with the same hash compare equal.
            if (this.identityHash == key.identityHash && this.get() == key.get()) {
               return true;
            }

            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.identityHash;
   }
}
