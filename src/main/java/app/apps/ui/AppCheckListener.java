/*
 * Mirrors a row checkbox into the installed flag of the adapter item at the position captured when
 * the row was bound; DeleteAppsListener later uninstalls every item whose flag is set.
 */
package app.apps.ui;

import android.widget.CompoundButton;

public final class AppCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AppsAdapter adapter;
    public final int position;

    public AppCheckListener(AppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        // Any failure, such as a position past the end of items after the list shrank, is only
        // logged.
        try {
            adapter.items.get(position).installed = selected;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
