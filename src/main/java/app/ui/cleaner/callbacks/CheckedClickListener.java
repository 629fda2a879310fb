package app.ui.cleaner.callbacks;

import android.view.View;

/**
 * Sends the child checkbox's current checked state to the selection handler. The adapter's
 * selectionListener must be a CleanerSelectionHandler, or the cast throws.
 */
public final class CheckedClickListener implements View.OnClickListener {
    public final CleanerExpandableAdapter adapter;
    public final int groupPosition;
    public final int childPosition;
    public final CleanerExpandableAdapter.ChildViewHolder groupHolder;

    public CheckedClickListener(CleanerExpandableAdapter adapter,
                         int groupPosition,
                         int childPosition,
                         CleanerExpandableAdapter.ChildViewHolder groupHolder) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.groupHolder = groupHolder;
    }

    @Override
    public final void onClick(View v) {
        CleanerSelectionHandler listener = (CleanerSelectionHandler) adapter.selectionListener;
        listener.updateChildChecked(groupPosition, childPosition, groupHolder.checkBox.isChecked());

    }
}
