/*
 * Takes the obsolete APK files found by a scan and turns them into one preselected group in
 * fragment.groupItems. It then refreshes the list on the UI thread and starts the next stage:
 * LaunchableAppLoader.loadApps gets an AppDataCallback together with an empty application-data
 * group. The cleaner callbacks form a chain in which each adds its group before starting the next
 * one. A missing context or activity ends the chain here.
 */
package app.ui.cleaner.callbacks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import app.appinfo.AppEntry;
import app.appinfo.AppList;
import app.cleaner.CleanerUtils;
import app.cleaner.LaunchableAppLoader;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

public final class ApkFilesCallback implements CleanerUtils.ResultListener {
    public final CleanerFragment fragment;

    public ApkFilesCallback(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFilesFound(List<File> files) {
        Activity activity = fragment.getActivity();
        Context context = fragment.getContext();
        // With no context nothing is added to groupItems and no later stage starts.
        if (context != null) {
            AppList apkItem = new AppList();
            apkItem.title = fragment.getString(R.string.obsolete_apk);
            apkItem.selected = true;
            // The group count 3 is the same number that each APK AppEntry below receives as its
            // fifth argument.
            apkItem.count = 3;
            // For null or empty input the group is still added, selected, with no entries and its
            // size left as constructed.
            if (files != null && files.size() > 0) {
                apkItem.selected = true;
                List<AppEntry> entryList = new ArrayList<>();
                for (File file : files) {
                    final Drawable icon = context.getDrawable(R.drawable.ic_android_white_24dp);
                    final AppEntry apkEntry = new AppEntry(file.getName(),
                        file.getName(),
                        icon,
                        file.length(),
                        3,
                        file.getPath(),
                        true);
                    // The total starts from whatever apkFilesSize already holds. For example, with
                    // the field at 0, files of 100 and 250 bytes leave it and the group size at
                    // 350.
                    fragment.apkFilesSize += file.length();
                    apkItem.sizeBytes = fragment.apkFilesSize;
                    entryList.add(apkEntry);
                    apkItem.entries = entryList;
                }
            }
            // The group is added even when activity is null, but then there is no refresh and no
            // application-data stage.
            fragment.groupItems.add(apkItem);
            if (activity != null) {
                activity.runOnUiThread(new RefreshListRunnable(fragment));

                AppList dataItem = new AppList();
                dataItem.title = fragment.getString(R.string.application_data);
                dataItem.count = 1;
                LaunchableAppLoader loader = new LaunchableAppLoader();
                List<AppEntry> dataEntries = new ArrayList<>();
                Context dataContext = fragment.getContext();
                LaunchableAppLoader.AppsCallback callback =
                    new AppDataCallback(fragment, dataContext, dataItem, dataEntries, fragment.getActivity());
                loader.loadApps(dataContext, callback);
            }
        }
    }
}
