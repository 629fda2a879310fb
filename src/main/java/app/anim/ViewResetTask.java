/*
 * End action for the primary view's 1000 ms fade in RocketAnimationHolder. It returns the view to
 * scale 1 and alpha 0.6 and hides it until the next run shows it again.
 */
package app.anim;

import android.view.View;

public final class ViewResetTask implements Runnable {
    public final RocketAnimationHolder holder;

    public ViewResetTask(RocketAnimationHolder rocketAnimationHolder) {
        this.holder = rocketAnimationHolder;
    }

    @Override
    public final void run() {
        RocketAnimationHolder rocketAnimationHolder = this.holder;
        rocketAnimationHolder.primaryView.setScaleX(1.0f);
        rocketAnimationHolder.primaryView.setScaleY(1.0f);
        rocketAnimationHolder.primaryView.setAlpha(0.6f);
        rocketAnimationHolder.primaryView.setVisibility(View.INVISIBLE);
    }
}
