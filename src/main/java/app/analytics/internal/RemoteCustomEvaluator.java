/*
 * Forwards each evaluation to the remote evaluator held by the binding; a RemoteException is
 * logged at debug level and turned into null.
 */
package app.analytics.internal;

import android.os.RemoteException;

import java.util.Map;

public final class RemoteCustomEvaluator implements CustomEvaluator {
   public final EvaluatorBinding evaluator;

   /**
    * The Runtime argument is accepted but not stored.
    */
   public RemoteCustomEvaluator(EvaluatorBinding evaluator, Runtime runtime) {
      this.evaluator = evaluator;
   }

   @Override
   public final Object evaluate(String name, Map<String, Object> params) {
      try {
         return this.evaluator.remoteEvaluator.evaluate(name, params);
      } catch (RemoteException e) {
         String detail = String.valueOf(e.getMessage());
         String message;
         if (detail.length() != 0) {
            message = "Error calling customEvaluator proxy:".concat(detail);
         } else {
            message = new String("Error calling customEvaluator proxy:");
         }

         Log.d(message);
         // A null here cannot be told apart from a null returned by the remote side.
         return null;
      }
   }
}
