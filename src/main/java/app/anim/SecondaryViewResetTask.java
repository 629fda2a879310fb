/*
 * End action for the secondary view's 550 ms fade in RocketAnimationHolder. It restores scale 1
 * and alpha 0.6 and hides the view, so the next cycle starts from the same state.
 */
package app.anim;

import android.view.View;

public final class SecondaryViewResetTask implements Runnable {
    public final RocketAnimationHolder holder;

    public SecondaryViewResetTask(RocketAnimationHolder rocketAnimationHolder) {
        this.holder = rocketAnimationHolder;
    }

    @Override
    public final void run() {
        RocketAnimationHolder rocketAnimationHolder = this.holder;
        rocketAnimationHolder.secondaryView.setScaleX(1.0f);
        rocketAnimationHolder.secondaryView.setScaleY(1.0f);
        rocketAnimationHolder.secondaryView.setAlpha(0.6f);
        // INVISIBLE, unlike GONE, keeps the view's layout space between cycles.
        rocketAnimationHolder.secondaryView.setVisibility(View.INVISIBLE);
    }
}
