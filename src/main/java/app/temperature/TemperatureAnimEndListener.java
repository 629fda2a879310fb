package app.temperature;

import android.animation.Animator;

import app.analytics.AnalyticsLogger;
import app.cleaner.animation.AnimationEndCallback;

import com.dranolin.phonekeeper.ui.temperature.TemperatureAnalyzeActivity;

public final class TemperatureAnimEndListener implements AnimationEndCallback {

    public final TemperatureAnalyzeActivity activity;

    public TemperatureAnimEndListener(TemperatureAnalyzeActivity activity) {
        this.activity = activity;
    }

    /**
     * After cancelAnimation() on the progress animation, passes the check animation, the value 350 and a new
     * start listener to fadeIn().
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        activity.progressAnimation.cancelAnimation();

        AnalyticsLogger.fadeIn(
                activity.checkAnimation,
                350L,
                new TemperatureAnimStartListener(activity));
    }

}
