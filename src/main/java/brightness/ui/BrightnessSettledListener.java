package brightness.ui;

import android.animation.Animator;

import com.dranolin.phonekeeper.ui.dashboard.BrightnessActivity;

import app.analytics.AnalyticsLogger;
import app.cleaner.animation.AnimationEndCallback;

public final class BrightnessSettledListener implements AnimationEndCallback {
    public final BrightnessActivity activity;

    /**
     * Next stage of the finish sequence. It passes the check animation, 350L and
     * BrightnessLottieListener to AnalyticsLogger.fadeIn.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.animationView.cancelAnimation();
        AnalyticsLogger.fadeIn(activity.anim, 350L, new BrightnessLottieListener(activity));
    }

    public BrightnessSettledListener(BrightnessActivity activity) {
        this.activity = activity;
    }
}
