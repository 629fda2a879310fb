package app.rocket;

import android.animation.Animator;

import com.dranolin.phonekeeper.ui.rocket.RocketActivity;

import app.cleaner.animation.AnimationStartCallback;

/**
 * Passed to fadeIn for checkSignView by ProgressFadeOutEndListener, and adds RocketAnimationEndListener
 * so the next step follows.
 */
public final class CheckSignStartListener implements AnimationStartCallback {
    @Override
    public final void onAnimationStart(Animator animation) {
        activity.checkSignView.playAnimation();
        // register the listener on the view's animator
        activity.checkSignView.addAnimatorListener(new RocketAnimationEndListener(activity));
    }

    public final RocketActivity activity;

    public CheckSignStartListener(RocketActivity activity) {
        this.activity = activity;
    }
}
