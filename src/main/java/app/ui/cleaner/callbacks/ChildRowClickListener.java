package app.ui.cleaner.callbacks;

import android.view.View;

/**
 * Works like ChildCheckClickListener but passes the negated checkbox state. The stored value is
 * therefore the opposite of what the checkbox shows at click time.
 */
public final class ChildRowClickListener implements View.OnClickListener {
    public final CleanerExpandableAdapter adapter;
    public final int groupPosition;
    public final int childPosition;
    public final CleanerExpandableAdapter.ChildViewHolder childHolder;

    public ChildRowClickListener(CleanerExpandableAdapter adapter,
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
        CleanerSelectionHandler listener = (CleanerSelectionHandler) adapter.selectionListener;
        listener.updateChildChecked(groupPosition, childPosition, !childHolder.checkBox.isChecked());

    }
}
