package app.ui.main;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.dranolin.phonekeeper.MainActivity;

/**
 * Holds only a reference to the activity it was created for.
 */
public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavigationItemListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The drawer holds no menu items, so no item is ever selected.
     */
    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {
        return false;
    }

}
