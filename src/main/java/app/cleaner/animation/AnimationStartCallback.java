package app.cleaner.animation;

import android.animation.Animator;

/**
 * Called when a fade-in animation starts.
 */
public interface AnimationStartCallback {
    void onAnimationStart(Animator animator);
}
