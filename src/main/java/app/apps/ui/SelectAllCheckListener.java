package app.apps.ui;

import android.widget.CompoundButton;

import com.dranolin.phonekeeper.ui.apps.AppsFragment;

import app.appinfo.AppDetails;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AppsFragment fragment;

    public SelectAllCheckListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Iterates over a copy because listedApps is cleared and refilled inside the loop.
        List<AppDetails> apps = new ArrayList<>(fragment.listedApps);
        fragment.listedApps.clear();
        for (AppDetails app : apps) {
            // The installed field holds a row's checked state, so this checks or unchecks every
            // app.
            app.installed = isChecked;
            fragment.listedApps.add(app);
        }
        AppsDiffCallback diffCallback = fragment.diffCallback;
        diffCallback.newList.clear();
        diffCallback.newList.addAll(fragment.listedApps);
        AppsDiffCallback oldListCallback = fragment.diffCallback;
        // The old list must be copied from the adapter before the adapter items are replaced
        // below.
        oldListCallback.oldList.clear();
        oldListCallback.oldList.addAll(fragment.adapter.items);
        AppsAdapter adapter = fragment.adapter;
        adapter.items.clear();
        adapter.items.addAll(fragment.listedApps);
        DiffUtil.calculateDiff(fragment.diffCallback).dispatchUpdatesTo(fragment.adapter);
        // Old and new lists hold the same objects, so the diff sees no change: rebind every row.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }
}
