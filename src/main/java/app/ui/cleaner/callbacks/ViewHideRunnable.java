/*
 * Fades out the size text and the progress view over one second once ClearTaskCallback sees the
 * clean finished. The end of the progress fade hands over to AnimationEndHandler for the done
 * animation.
 */
package app.ui.cleaner.callbacks;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import app.analytics.AnalyticsLogger;

public final class ViewHideRunnable implements Runnable {
    public final CleanerActivity activity;

    @Override
    public final void run() {
        AnalyticsLogger.fadeOut(this.activity.sizeTextView, 1000L, null);
        AnalyticsLogger.fadeOut(this.activity.progressView, 1000L, new AnimationEndHandler(this.activity));
    }

    public ViewHideRunnable(CleanerActivity activity) {
        this.activity = activity;
    }
}
