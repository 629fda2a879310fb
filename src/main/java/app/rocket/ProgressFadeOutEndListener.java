package app.rocket;

import android.animation.Animator;

import com.dranolin.phonekeeper.ui.rocket.RocketActivity;

import app.cleaner.animation.AnimationEndCallback;
import app.analytics.AnalyticsLogger;

/**
 * Runs after animationView's 1000 ms fade-out, then fades in the check sign over 350 ms with
 * CheckSignStartListener as the next step.
 */
public final class ProgressFadeOutEndListener implements AnimationEndCallback {
    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.animationView.cancelAnimation();
        AnalyticsLogger.fadeIn(activity.checkSignView, 350L, new CheckSignStartListener(activity));
    }

    public final RocketActivity activity;

    public ProgressFadeOutEndListener(RocketActivity activity) {
        this.activity = activity;
    }
}
