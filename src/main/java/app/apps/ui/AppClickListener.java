/*
 * Handles a tap on a row by asking the fragment to uninstall that row's app.
 */
package app.apps.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.apps.AppsFragment;

public final class AppClickListener implements View.OnClickListener {

    public final AppsAdapter adapter;
    public final int position;

    public AppClickListener(AppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Skips positions left stale after items shrank. The title field holds the package name,
        // since AppsLoader fills it from ApplicationInfo.packageName.
        if (position < adapter.getItemCount()) {
            // The callback must be an AppsFragment, or the cast below throws ClassCastException.
            AppsAdapter.AppsAdapterCallback callback = adapter.callback;
            String packageName = adapter.items.get(position).title;
            ((AppsFragment) callback).uninstallApp(packageName);
        }
    }
}
