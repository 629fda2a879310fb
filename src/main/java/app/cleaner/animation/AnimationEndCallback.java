package app.cleaner.animation;

import android.animation.Animator;

/**
 * Called when a fade-out animation has ended.
 */
public interface AnimationEndCallback {
    void onAnimationEnd(Animator animator);
}
