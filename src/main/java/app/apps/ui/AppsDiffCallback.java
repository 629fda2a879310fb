package app.apps.ui;

import app.appinfo.AppDetails;

import d.v.c.n;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller fills oldList and newList before each diff; positions index those two lists.
 */
public class AppsDiffCallback extends n.b {

    public final List<AppDetails> oldList;
    public final List<AppDetails> newList;

    public AppsDiffCallback() {
        oldList = new ArrayList<>();
        newList = new ArrayList<>();
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        AppDetails oldItem = oldList.get(oldItemPosition);
        AppDetails newItem = newList.get(newItemPosition);

        return oldItem.summary.equals(newItem.summary) |
                oldItem.size == newItem.size |
                oldItem.installed == newItem.installed;
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        AppDetails oldItem = oldList.get(oldItemPosition);
        AppDetails newItem = newList.get(newItemPosition);

        // Two rows are the same app when their titles, which hold package names, match.
        return oldItem.title.equals(newItem.title);
    }

}
