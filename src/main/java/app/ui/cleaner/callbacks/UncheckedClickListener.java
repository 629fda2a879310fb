package app.ui.cleaner.callbacks;

import android.view.View;

/**
 * Works like CheckedClickListener but passes the negated checkbox state. The stored value is
 * therefore the opposite of what the checkbox shows at click time.
 */
public final class UncheckedClickListener implements View.OnClickListener {
    public final CleanerExpandableAdapter adapter;
    public final int groupPosition;
    public final int childPosition;
    public final CleanerExpandableAdapter.ChildViewHolder groupHolder;

    public UncheckedClickListener(CleanerExpandableAdapter adapter,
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
        listener.updateChildChecked(groupPosition, childPosition, !groupHolder.checkBox.isChecked());

    }
}
