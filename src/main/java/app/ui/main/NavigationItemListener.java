package app.ui.main;

import com.google.android.material.navigation.NavigationView;
import com.dranolin.phonekeeper.MainActivity;

/**
 * Holds only a reference to the activity it was created for.
 */
public final class NavigationItemListener implements NavigationView.a {
    public final MainActivity activity;

    public NavigationItemListener(final MainActivity activity) {
        this.activity = activity;
    }

}
