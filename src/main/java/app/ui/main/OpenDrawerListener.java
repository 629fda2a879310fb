/*
 * Click listener that opens the activity's drawer from the start edge, GravityCompat.START, which
 * resolves to left or right by layout direction; CloseDrawerListener closes the same side.
 */
package app.ui.main;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dranolin.phonekeeper.MainActivity;

public final class OpenDrawerListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenDrawerListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final DrawerLayout drawerLayout = activity.drawerLayout;
        drawerLayout.openDrawer(GravityCompat.START);

    }
}
