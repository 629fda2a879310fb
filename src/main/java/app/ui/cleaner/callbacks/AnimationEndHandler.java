/*
 * Runs when the progress view's fade-out ends. It stops the progress animation, then fades the
 * done animation in over 350 ms with DoneAnimationStartListener attached, so playback starts as
 * the fade-in begins.
 */
package app.ui.cleaner.callbacks;

import android.animation.Animator;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import app.analytics.AnalyticsLogger;
import app.cleaner.animation.AnimationEndCallback;

public final class AnimationEndHandler implements AnimationEndCallback {
    public final CleanerActivity activity;

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.activity.progressView.cancelAnimation();
        AnalyticsLogger.fadeIn(this.activity.doneAnimationView, 350L, new DoneAnimationStartListener(this.activity));
    }

    public AnimationEndHandler(CleanerActivity activity) {
        this.activity = activity;
    }
}
