/*
 * Runs for each emitted tick. It posts a size-text refresh, and once the cleared total equals the
 * target, it pauses both animations and posts the fade-out of the progress views to the UI thread.
 */
package app.ui.cleaner.callbacks;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

public final class ClearTaskCallback implements io.reactivex.functions.Consumer<Object> {
    public final CleanerActivity activity;

    @Override
    public final void accept(Object tick) {
        this.activity.runOnUiThread(new SizeTextUpdater(this.activity));
        long totalToClear = this.activity.totalToClearLength;
        long cleared;
        // Reads the cleared total under the activity's lock, as SizeTextUpdater does.
        synchronized (this.activity) {
            cleared = this.activity.totalOnClearLength;
        }

        if (totalToClear == cleared) {
            this.activity.cleaningAnimationView.pauseAnimation();
            this.activity.iconFlowView.pauseAnimation();
            this.activity.runOnUiThread(new ViewHideRunnable(this.activity));
        }
    }

    public ClearTaskCallback(CleanerActivity activity) {
        this.activity = activity;
    }
}
