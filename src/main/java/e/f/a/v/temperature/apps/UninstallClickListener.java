/*
 * Reports a tap on a row's delete button to the holder's ClosePackageListener, passing that row's
 * package name.
 */
package e.f.a.v.temperature.apps;

import android.view.View;

public final class UninstallClickListener implements View.OnClickListener {
    public final WorkedAppViewHolder viewHolder;
    public final String packageName;

    @Override
    public final void onClick(View view) {
        WorkedAppViewHolder viewHolder = this.viewHolder;
        String packageName = this.packageName;
        // The listener is read at click time, not at construction. A null listener makes the tap
        // do nothing.
        WorkedAppViewHolder.ClosePackageListener deleteListener = viewHolder.deleteListener;
        if (deleteListener != null) {
            deleteListener.onDelete(packageName);
        }
    }

    public UninstallClickListener(WorkedAppViewHolder viewHolder, String packageName) {
        this.viewHolder = viewHolder;
        this.packageName = packageName;
    }
}
