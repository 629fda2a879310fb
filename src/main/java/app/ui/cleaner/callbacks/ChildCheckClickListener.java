/*
 * Forwards a tap on a child row's checkbox to the adapter's selection handler. It passes the group
 * and child positions captured when the row was bound, along with the checkbox's state.
 */
package app.ui.cleaner.callbacks;

import android.view.View;

public final class ChildCheckClickListener implements View.OnClickListener {
    public final CleanerExpandableAdapter adapter;
    public final int groupPosition;
    public final int childPosition;
    public final CleanerExpandableAdapter.ChildViewHolder childHolder;

    public ChildCheckClickListener(CleanerExpandableAdapter adapter,
                         int groupPosition,
                         int childPosition,
                         CleanerExpandableAdapter.ChildViewHolder childHolder) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.childHolder = childHolder;
    }

    @Override
    public final void onClick(View v) {
        // The cast throws ClassCastException if the adapter's selectionListener is not a
        // CleanerSelectionHandler.
        CleanerSelectionHandler listener = (CleanerSelectionHandler) adapter.selectionListener;
        // A CompoundButton toggles itself before it calls its click listener, so this passes the
        // state after the tap.
        listener.updateChildChecked(groupPosition, childPosition, childHolder.checkBox.isChecked());

    }
}
