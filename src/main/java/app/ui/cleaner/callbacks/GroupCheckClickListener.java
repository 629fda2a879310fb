/*
 * Passes a click in a cleaner group row to the adapter's selection handler, with the group's
 * position and that row's check box state read at click time.
 */
package app.ui.cleaner.callbacks;

import android.view.View;

public final class GroupCheckClickListener implements View.OnClickListener {
    public final CleanerExpandableAdapter adapter;
    public final int groupPosition;
    public final CleanerExpandableAdapter.GroupViewHolder groupHolder;

    public GroupCheckClickListener(CleanerExpandableAdapter adapter,
                    int groupPosition,
                    CleanerExpandableAdapter.GroupViewHolder groupHolder) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.groupHolder = groupHolder;
    }

    @Override
    public final void onClick(View v) {
        // The adapter's selectionListener must be a CleanerSelectionHandler: another type makes
        // this cast throw ClassCastException, and a null one fails at the call below.
        CleanerSelectionHandler listener = (CleanerSelectionHandler) adapter.selectionListener;
        listener.updateGroupChecked(groupPosition, groupHolder.checkBox.isChecked());

    }
}
