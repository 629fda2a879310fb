package app.ui.main;

import android.os.Bundle;

import androidx.navigation.NavController;

import com.dranolin.phonekeeper.MainActivity;

public final class NavDestinationListener implements NavController.b {
    public final MainActivity activity;

    public NavDestinationListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(final NavController controller, final d.u.j_2 destination, final Bundle arguments) {
        // Destination and arguments are ignored; the button state is derived from the controller
        // alone.
        activity.updateToolbarButton(controller);
    }
}
