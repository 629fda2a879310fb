/*
 * When the scan animation ends, cancels it and passes checkSignAnimation, 350L and a
 * LottieStartListener to ViewAnimations.animate; that listener's onAnimationStart plays
 * checkSignAnimation.
 */
package app.security.result.listeners;

import android.animation.Animator;

import com.dranolin.phonekeeper.ui.security.activity.SecurityScanActivity;

import app.cleaner.animation.AnimationEndCallback;
import app.util.ViewAnimations;

public final class ScanAnimationEndListener implements AnimationEndCallback {
    public final SecurityScanActivity activity;

    @Override
    public final void onAnimationEnd(Animator animator) {
        SecurityScanActivity activity = this.activity;
        activity.scanAnimation.cancelAnimation();
        ViewAnimations.animate(activity.checkSignAnimation, 350L, new LottieStartListener(activity));
    }

    public ScanAnimationEndListener(SecurityScanActivity activity) {
        this.activity = activity;
    }
}
