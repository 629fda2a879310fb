package app.security.result.listeners;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.dranolin.phonekeeper.ui.security.activity.SecurityScanActivity;

import app.cleaner.animation.AnimationStartCallback;

/**
 * When the Lottie animation starts, it calls playAnimation() on the view and registers a
 * ScanEndAnimationListener.
 */
public final class LottieStartListener implements AnimationStartCallback {
    public final SecurityScanActivity activity;

    @Override
    public final void onAnimationStart(Animator animator) {
        SecurityScanActivity activity = this.activity;
        activity.checkSignAnimation.playAnimation();
        LottieAnimationView view = activity.checkSignAnimation;
        ScanEndAnimationListener listener = new ScanEndAnimationListener(activity);
        // Each call adds a new ScanEndAnimationListener to the view's listener list.
        view.addAnimatorListener(listener);
    }

    public LottieStartListener(SecurityScanActivity activity) {
        this.activity = activity;
    }
}
