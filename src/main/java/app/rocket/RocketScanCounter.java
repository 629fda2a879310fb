package app.rocket;

import com.dranolin.phonekeeper.ui.rocket.RocketActivity;

import app.analytics.AnalyticsLogger;

/**
 * Shows the progress count up to 100 %. The first value above 100 calls dispose() on both disposables
 * and fades out the text and animation.
 */
public final class RocketScanCounter implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object value) {
        Long progress = (Long) value;
        // 100 itself is still shown.
        if (progress <= 100L) {
            activity.progressView.setText(progress + " %");
        } else {
            activity.progressSubscription.dispose();
            activity.animationSubscription.dispose();
            AnalyticsLogger.fadeOut(activity.progressView, 1000L, null);
            AnalyticsLogger.fadeOut(activity.animationView, 1000L, new ProgressFadeOutEndListener(activity));
        }
    }

    public final RocketActivity activity;

    public RocketScanCounter(RocketActivity activity) {
        this.activity = activity;
    }
}
