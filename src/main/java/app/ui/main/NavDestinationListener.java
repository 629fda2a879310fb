/*
 * Refreshes the toolbar button whenever the NavController moves to a new destination, by passing
 * the controller to MainActivity.updateToolbarButton; the destination and arguments it receives
 * are not used here.
 */
package app.ui.main;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.dranolin.phonekeeper.MainActivity;

public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public NavDestinationListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(final NavController controller, final NavDestination destination, final Bundle arguments) {

        activity.updateToolbarButton(controller);
    }
}
