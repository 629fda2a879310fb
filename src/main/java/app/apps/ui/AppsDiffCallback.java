/*
 * Supplies DiffUtil with two snapshots of AppDetails. Callers clear and fill oldList and newList
 * before calling calculateDiff. Rows count as the same app when their title (package name)
 * matches, and as unchanged when summary, size and selection match.
 */
package app.apps.ui;

import app.appinfo.AppDetails;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public class AppsDiffCallback extends DiffUtil.Callback {

    /**
     * Mutable and owned by the caller; SelectAllCheckListener refills both lists before each diff.
     */
    public final List<AppDetails> oldList;
    public final List<AppDetails> newList;

    public AppsDiffCallback() {
        oldList = new ArrayList<>();
        newList = new ArrayList<>();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AppDetails oldItem = oldList.get(oldItemPosition);
        AppDetails newItem = newList.get(newItemPosition);

        // The label and icon are not compared, so a change only to those does not rebind the row.
        return oldItem.summary.equals(newItem.summary) &&
                oldItem.size == newItem.size &&
                oldItem.installed == newItem.installed;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AppDetails oldItem = oldList.get(oldItemPosition);
        AppDetails newItem = newList.get(newItemPosition);

        return oldItem.title.equals(newItem.title);
    }

}
