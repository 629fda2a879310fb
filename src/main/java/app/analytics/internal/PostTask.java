/*
 * Runnable that, when run, passes its stored item to the owner's delegate for handling.
 */
package app.analytics.internal;

public final class PostTask implements Runnable {
   public final TaskItem item;
   public final TaskHost owner;

   public PostTask(TaskHost owner, TaskItem item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void run() {
      this.owner.delegate.handle(this.item);
   }
}
