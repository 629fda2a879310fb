/*
 * Starts the done animation when its fade-in begins, as arranged by AnimationEndHandler. It then
 * hooks a CleanerExitListener to the view, so that listener receives the done animation's animator
 * events, including its end, on the same activity.
 */
package app.ui.cleaner.callbacks;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import app.cleaner.animation.AnimationStartCallback;

public final class DoneAnimationStartListener implements AnimationStartCallback {
    public final CleanerActivity activity;

    @Override
    public final void onAnimationStart(Animator animator) {
        this.activity.doneAnimationView.playAnimation();
        LottieAnimationView animationView = this.activity.doneAnimationView;
        CleanerExitListener exitListener = new CleanerExitListener(this.activity);
        // Registers the listener on the view's underlying animator
        animationView.addAnimatorListener(exitListener);
    }

    public DoneAnimationStartListener(CleanerActivity activity) {
        this.activity = activity;
    }
}
