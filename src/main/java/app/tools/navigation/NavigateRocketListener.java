/*
 * Stateless tap handler, shared through its single static instance, that sends the tapped view's
 * NavController to the rocket destination.
 */
package app.tools.navigation;

import android.view.View;

import mobile.guru.app.R;

public final class NavigateRocketListener implements View.OnClickListener {

    public static final NavigateRocketListener instance = new NavigateRocketListener();

    @Override
    public final void onClick(View v) {
        androidx.navigation.Navigation.findNavController(v).navigate(R.id.navigation_rocket_new, null);
    }
}
