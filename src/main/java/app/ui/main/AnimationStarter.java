/*
 * A Runnable bound to a toolbar animation listener and one Animation. When run, it starts that
 * animation again on the activity's toolbarButton, which it reaches through the listener's
 * activity field.
 */
package app.ui.main;

import android.view.View;
import android.view.animation.Animation;

import com.dranolin.phonekeeper.MainActivity;

public final class AnimationStarter implements Runnable {
    public final MainActivity.ToolbarAnimationListener owner;
    public final Animation animation;

    public AnimationStarter(final MainActivity.ToolbarAnimationListener owner, final Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public final void run() {
        // Restart the animation only while the button is still shown
        if (owner.activity.toolbarButton.getVisibility() == View.VISIBLE) {
            owner.activity.toolbarButton.startAnimation(animation);
        }
    }
}
