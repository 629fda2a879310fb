package app.ui.main;

import android.view.MenuItem;

import androidx.core.view.GravityCompat;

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
     * Each drawer item's id is a destination of the nav graph: go there and close the drawer.
     */
    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {
        activity.navController.navigate(item.getItemId());
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

}
