/*
 * Ends the scan chain. It builds the residual-files group from the files found, adds it to
 * fragment.groupItems, clears fragment.scanning, and posts ShowCleaningUiRunnable to the UI
 * thread. The residual group is created and marked selected by AppCacheCallback before it reaches
 * here.
 */
package app.ui.cleaner.callbacks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import app.appinfo.AppEntry;
import app.appinfo.AppList;
import app.cleaner.CleanerUtils;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

public final class ResidualFilesCallback implements CleanerUtils.ResultListener {
    public final CleanerFragment fragment;
    public final AppList residualItem;
    public final Context context;
    public final Activity activity;

    public ResidualFilesCallback(CleanerFragment fragment,
                          AppList residualItem,
                          Context context,
                          Activity activity) {
        this.fragment = fragment;
        this.residualItem = residualItem;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onFilesFound(List<File> files) {
        // With null or empty input the group is still added, with no entries and its size left as
        // constructed.
        if (files != null && files.size() > 0) {
            residualItem.selected = true;
            List<AppEntry> entryList = new ArrayList<>();
            for (File file : files) {
                // A null context skips every file but lets the loop finish, so the group is added
                // without entries.
                if (context != null) {
                    final Drawable icon = context.getDrawable(R.drawable.ic_android_white_24dp);
                    // Every residual entry gets the same fixed display label instead of the file
                    // name, plus 4 as its fifth argument.
                    final AppEntry residualEntry = new AppEntry(file.getName(),
                        "Пустая Папка",
                        icon,
                        file.length(),
                        4,
                        file.getPath(),
                        true);
                    entryList.add(residualEntry);
                    // Running total. For example, entries of 4096 and 4096 bytes add 8192 to
                    // residualFilesSize and the group size, when the field started at 0.
                    fragment.residualFilesSize += file.length();
                    residualItem.sizeBytes = fragment.residualFilesSize;
                    residualItem.entries = entryList;
                }
            }
        }
        fragment.groupItems.add(residualItem);
        // scanning is cleared even when the UI step below is skipped for lack of an activity or
        // context.
        fragment.scanning = false;
        if (activity != null && context != null) {
            activity.runOnUiThread(new ShowCleaningUiRunnable(fragment));
        }
    }
}
