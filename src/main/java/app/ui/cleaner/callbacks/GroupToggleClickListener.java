/*
 * Expands or collapses a group of the cleaner's expandable list when its header is clicked, and
 * does nothing until the fragment reports the list is ready. Animated paths only set flags on the
 * group's GroupInfo in AnimatedExpandableListView and leave the rest to that view. When the header
 * is outside the visible children or reaches the list's bottom edge, it falls back to a plain
 * collapseGroup or expandGroup. The last group always uses the framework's animated expandGroup
 * overload.
 */
package app.ui.cleaner.callbacks;

import android.view.View;
import android.widget.ExpandableListView;

import com.dranolin.phonekeeper.ui.cleaner.AnimatedExpandableListView;

public final class GroupToggleClickListener implements View.OnClickListener {
    public final CleanerExpandableAdapter adapter;
    public final int groupPosition;

    public GroupToggleClickListener(CleanerExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View v) {
        CleanerSelectionHandler listener = (CleanerSelectionHandler) adapter.selectionListener;
        if (listener.fragment.isListReady()) {
            if (listener.fragment.expandableListView.isGroupExpanded(groupPosition)) {
                AnimatedExpandableListView listView = listener.fragment.expandableListView;
                int flatListPosition = listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
                // -1 means the group has no flat position; the visibility checks are skipped and
                // the animated collapse runs.
                if (flatListPosition != -1) {
                    // The header's index among the visible child views. For example, flat position
                    // 12 with first visible 10 gives index 2.
                    int childIndex = flatListPosition - listView.getFirstVisiblePosition();
                    // Group header not visible: collapse without animation
                    if (childIndex < 0 || childIndex >= listView.getChildCount()) {
                        listView.collapseGroup(groupPosition);
                        return;
                    }
                    // A header whose bottom is at or below the list's bottom is collapsed straight
                    // away.
                    if (listView.getChildAt(childIndex).getBottom() >= listView.getBottom()) {
                        listView.collapseGroup(groupPosition);
                        return;
                    }
                }
                long expandableListPosition = listView.getExpandableListPosition(listView.getFirstVisiblePosition());
                int packedPositionChild = ExpandableListView.getPackedPositionChild(expandableListPosition);
                int packedPositionGroup = ExpandableListView.getPackedPositionGroup(expandableListPosition);
                // If the top visible row is a child of this same group, the animation starts from
                // that child; otherwise it starts from 0. For example, child 5 of group 2 at the
                // top while collapsing group 2 gives 5.
                int firstChildPosition = packedPositionChild == -1 || packedPositionGroup != groupPosition ? 0 : packedPositionChild;
                AnimatedExpandableListView.GroupInfo info = listView.adapter.getGroupInfo(groupPosition);
                info.animating = true;
                info.firstChildPosition = firstChildPosition;
                info.expanding = false;
                // On this path collapseGroup is not called; this listener only sets the GroupInfo
                // flags and notifies the adapter.
                listView.adapter.notifyDataSetChanged();
            } else {
                AnimatedExpandableListView listView = listener.fragment.expandableListView;
                // The last group is expanded with the two-argument expandGroup and animate set to
                // true, skipping the GroupInfo flags.
                if (groupPosition == listView.adapter.getGroupCount() - 1) {
                    listView.expandGroup(groupPosition, true);
                } else {
                    int flatListPosition = listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
                    if (flatListPosition != -1) {
                        int childIndex = flatListPosition - listView.getFirstVisiblePosition();
                        // A negative index is not rejected here, but getChildAt returns null for
                        // it, and the null check below covers that.
                        if (childIndex < listView.getChildCount()) {
                            View headerView = listView.getChildAt(childIndex);
                            // Group header at or below the bottom edge: expand without animation
                            if (headerView != null && headerView.getBottom() >= listView.getBottom()) {
                                listView.adapter.getGroupInfo(groupPosition).height = -1;
                                listView.expandGroup(groupPosition);
                                return;
                            }
                        }
                    }
                    AnimatedExpandableListView.GroupInfo info = listView.adapter.getGroupInfo(groupPosition);
                    info.animating = true;
                    // An expanding animation always starts from child 0.
                    info.firstChildPosition = 0;
                    info.expanding = true;
                    listView.expandGroup(groupPosition);
                }
            }
        }
    }
}
