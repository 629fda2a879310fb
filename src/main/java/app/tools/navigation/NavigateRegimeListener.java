/*
 * Stateless tap handler, shared through its single static instance, that sends the tapped view's
 * NavController to the dashboard regime destination.
 */
package app.tools.navigation;

import android.view.View;

import mobile.guru.app.R;

public final class NavigateRegimeListener implements View.OnClickListener {

    public static final NavigateRegimeListener instance = new NavigateRegimeListener();

    @Override
    public final void onClick(View v) {
        androidx.navigation.Navigation.findNavController(v).navigate(R.id.navigation_dashboard_regime, null);
    }
}
