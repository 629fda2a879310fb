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
            fragmentActivity.progressView.setText(progress + " %");
        } else {
            fragmentActivity.progressSubscription.dispose();
            fragmentActivity.animationSubscription.dispose();
            AnalyticsLogger.fadeOut(fragmentActivity.progressView, 1000L, null);
            AnalyticsLogger.fadeOut(fragmentActivity.animationView, 1000L, new ProgressFadeOutEndListener(fragmentActivity));
        }
    }

    public final RocketActivity fragmentActivity;

    public RocketScanCounter(RocketActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }
}
