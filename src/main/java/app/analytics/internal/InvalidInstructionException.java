/*
 * Checked exception that carries only a message about an invalid instruction.
 */
package app.analytics.internal;

public final class InvalidInstructionException extends Exception {
   public InvalidInstructionException(String message) {
      super(message);
   }
}
