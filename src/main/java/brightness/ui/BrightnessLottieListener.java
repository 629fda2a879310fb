/*
 * Starts the check animation when the fade-in begins, and chains the exit stage by attaching
 * BrightnessExitListener to the same Lottie view.
 */
package brightness.ui;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.dranolin.phonekeeper.ui.dashboard.BrightnessActivity;

import app.cleaner.animation.AnimationStartCallback;

public final class BrightnessLottieListener implements AnimationStartCallback {
    public final BrightnessActivity activity;

    public BrightnessLottieListener(BrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        activity.anim.playAnimation();
        LottieAnimationView checkAnimation = activity.anim;
        // This listener is added after playAnimation is called, and its onAnimationEnd leads to
        // the interstitial and then to the activity finishing.
        BrightnessExitListener exitListener = new BrightnessExitListener(activity);
        // Registers the exit listener on the animation's animator
        checkAnimation.addAnimatorListener(exitListener);
    }
}
