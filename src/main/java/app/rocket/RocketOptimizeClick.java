/*
 * Forwards every click on the view it is attached to into the fragment's startOptimization(),
 * whichever view was clicked.
 */
package app.rocket;

import android.view.View;

import com.dranolin.phonekeeper.ui.rocket.RocketFragment;

public final class RocketOptimizeClick implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        fragment.startOptimization();
    }

    public final RocketFragment fragment;

    public RocketOptimizeClick(RocketFragment fragment) {
        this.fragment = fragment;
    }
}
