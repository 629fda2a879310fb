/*
 * Runs a repeating pulse on two views. Each cycle shows both views, then scales them up to scale
 * while fading them to alpha 0. The end-action tasks put each view back to its resting state. run
 * re-posts itself on handler until stop cancels it and hides both views.
 */
package app.anim;

import android.os.Handler;
import android.view.View;

/**
 * Both primaryView and secondaryView must be set before run or stop is called.
 */
public class RocketAnimationHolder implements Runnable {

    public View primaryView;
    public View secondaryView;
    public boolean running = false;
    public float scale = 1.7f;
    public Handler handler = new Handler();

    public void stop() {
        this.running = false;
        this.handler.removeCallbacks(this);
        this.primaryView.setVisibility(View.GONE);
        this.secondaryView.setVisibility(View.GONE);
    }

    @Override
    public void run() {
        this.running = true;
        this.secondaryView.setVisibility(View.VISIBLE);
        this.primaryView.setVisibility(View.VISIBLE);
        this.primaryView.animate().scaleX(this.scale).scaleY(this.scale).alpha(0.0f).setDuration(1000).withEndAction(new ViewResetTask(this));
        this.secondaryView.animate().scaleX(this.scale).scaleY(this.scale).alpha(0.0f).setDuration(550).withEndAction(new SecondaryViewResetTask(this));
        // The 1600 ms period is longer than both fades (1000 and 550 ms), so each view is reset
        // before the next cycle starts.
        this.handler.postDelayed(this, 1600);
    }
}
