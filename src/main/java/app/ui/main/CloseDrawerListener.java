/*
 * Click listener that closes the activity's navigation drawer from the start edge, which is the
 * left side in left-to-right layouts and the right side in right-to-left ones.
 */
package app.ui.main;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.dranolin.phonekeeper.MainActivity;

public final class CloseDrawerListener implements View.OnClickListener {
    public final MainActivity activity;

    public CloseDrawerListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.drawerLayout.closeDrawer(GravityCompat.START);

    }
}
