/*
 * When the check animation starts, plays it and attaches an AnimationEndListener for the same
 * activity.
 */
package app.temperature;

import android.animation.Animator;

import app.cleaner.animation.AnimationStartCallback;

import com.dranolin.phonekeeper.ui.temperature.TemperatureAnalyzeActivity;

public final class TemperatureAnimStartListener implements AnimationStartCallback {

    public final TemperatureAnalyzeActivity activity;

    public TemperatureAnimStartListener(TemperatureAnalyzeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        activity.checkAnimation.playAnimation();
        // Each call adds one more listener, so repeated starts stack listeners on the same
        // animation view.
        activity.checkAnimation.addAnimatorListener(new AnimationEndListener(activity));
    }
}
