/*
 * Keeps the cleaner's selection totals in step with the checkboxes: the selected bytes per group
 * go in groupSelectedSizes, and their sum in totalSelectedSize on the fragment. Each update also
 * writes the model flags and copies the group's share into lastUpdated for the header's
 * selected/total text. It then relabels the clean button and leaves it clickable only while the
 * total is non-zero.
 */
package app.ui.cleaner.callbacks;

import android.text.Html;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import app.appinfo.AppEntry;
import app.cleaner.CleanerUtils;

import java.util.Iterator;

import mobile.guru.app.R;

public class CleanerSelectionHandler implements CleanerExpandableAdapter.SelectionListener {
    public final CleanerFragment fragment;

    public CleanerSelectionHandler(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    public void updateChildChecked(int groupPosition, int childPosition, boolean checked) {
        CleanerFragment.updateGroupSelection(fragment, groupPosition, checked);
        // A child's size is its appId, the same field the rows display.
        long childSize = fragment.groups.get(groupPosition).entries.get(childPosition).appId;

        if (checked) {
            fragment.groupSelectedSizes[groupPosition] += childSize;
            fragment.totalSelectedSize += childSize;
        } else {
            fragment.groupSelectedSizes[groupPosition] -= childSize;
            fragment.totalSelectedSize -= childSize;
        }

        fragment.groups.get(groupPosition).entries.get(childPosition).enabled = checked;
        // The group counts as fully checked only if every entry is enabled, and the loop stops at
        // the first unchecked one. An empty group leaves allChecked false.
        boolean allChecked = false;

        for (AppEntry entry : fragment.groups.get(groupPosition).entries) {
            allChecked = entry.enabled;
            if (!allChecked) {
                break;
            }
        }

        fragment.groups.get(groupPosition).selected = allChecked;
        fragment.groups.get(groupPosition).lastUpdated = fragment.groupSelectedSizes[groupPosition];
        fragment.cleanButton.setText(Html.fromHtml(String.format(fragment.getResources().getString(R.string.cleaning_button), CleanerUtils.formatSize(fragment.totalSelectedSize))));
        fragment.adapter.notifyDataSetChanged();
        fragment.cleanButton.setClickable(fragment.totalSelectedSize != 0L);
    }

    public void updateGroupChecked(int groupPosition, boolean checked) {
        CleanerFragment.updateGroupSelection(fragment, groupPosition, checked);

        // An out-of-range position does nothing beyond updateGroupSelection.
        if (groupPosition < fragment.groups.size() && groupPosition < fragment.groupSelectedSizes.length) {
            long groupSize = fragment.groups.get(groupPosition).sizeBytes;

            // Checking swaps the group's old share for its full size. For example, with total 30,
            // share 10 and sizeBytes 25, the total becomes 30 - 10 + 25 = 45 and the share becomes
            // 25.
            if (checked) {
                fragment.totalSelectedSize -= fragment.groupSelectedSizes[groupPosition];
                fragment.groupSelectedSizes[groupPosition] = groupSize;
                fragment.totalSelectedSize += fragment.groupSelectedSizes[groupPosition];
            } else {
                // For example, with share 10 of sizeBytes 25, this line stores 15, and the next
                // line takes 25 - 15 = 10 off the total.
                fragment.groupSelectedSizes[groupPosition] = groupSize - fragment.groupSelectedSizes[groupPosition];
                // Unchecking subtracts the group's old share (groupSize less the unselected rest
                // above) from the total and leaves the group's share at 0.
                fragment.totalSelectedSize -= groupSize - fragment.groupSelectedSizes[groupPosition];
                fragment.groupSelectedSizes[groupPosition] = 0L;
            }

            fragment.groups.get(groupPosition).selected = checked;
            // Every child follows the group's new state.
            Iterator<AppEntry> childIterator = fragment.groups.get(groupPosition).entries.iterator();

            while (childIterator.hasNext()) {
                AppEntry child = childIterator.next();
                child.enabled = checked;
            }

            fragment.groups.get(groupPosition).lastUpdated = fragment.groupSelectedSizes[groupPosition];
            fragment.cleanButton.setText(Html.fromHtml(String.format(fragment.getResources().getString(R.string.cleaning_button), CleanerUtils.formatSize(fragment.totalSelectedSize))));
            fragment.adapter.notifyDataSetChanged();
            fragment.cleanButton.setClickable(fragment.totalSelectedSize != 0L);
        }
    }
}
