package app.ui.cleaner.callbacks;

import android.util.Log;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import app.cleaner.CleanerUtils;

/**
 * On completion, sets the cleared total equal to the target total so progress checks see the clean
 * as finished. An error is logged and ends the clean the same way.
 */
public class CleanCompletionObserver extends io.reactivex.observers.DisposableCompletableObserver {
    public final CleanerUtils.CleanListener listener;

    public CleanCompletionObserver(CleanerActivity ignored, CleanerUtils.CleanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable error) {
        Log.e(CleanerActivity.TAG, "cleanSelectedGroupsAsync: failed", error);
        onComplete();
    }

    @Override
    public void onComplete() {
        if (this.listener != null) {
            // The listener must be an ActivityHolder, or this cast throws.
            CleanerActivity activity = ((ActivityHolder) this.listener).activity;

            Log.d(CleanerActivity.TAG, "cleanSelectedGroupsAsync: finished");
            activity.totalOnClearLength = activity.totalToClearLength;
        }
    }
}
