/*
 * Builds the application-data group from the launchable apps. For each app that is neither a
 * system nor an updated system app, and is not this package, it sizes the app's files folder under
 * external storage's Android/data. Apps whose folder holds data get an entry that is not
 * preselected. The group is added to fragment.groupItems and the list refreshed on the UI thread.
 * Then the cache stage starts: LaunchableAppLoader.loadApps gets an AppCacheCallback and a new
 * cache group. Sizes are summed into fragment.appDataSize.
 */
package app.ui.cleaner.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import app.appinfo.AppEntry;
import app.appinfo.AppList;
import app.cleaner.CleanerUtils;
import app.cleaner.LaunchableAppLoader;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

public final class AppDataScanRunnable implements Runnable {
    public final CleanerFragment fragment;
    /**
     * A raw list expected to hold ApplicationInfo objects; run() casts it to that type.
     */
    public final List launchableApps;
    public final Context context;
    public final AppList dataItem;
    public final List entries;
    public final Activity activity;

    public AppDataScanRunnable(CleanerFragment fragment,
                      List launchableApps,
                      Context context,
                      AppList dataItem,
                      List entries,
                      Activity activity) {
        this.fragment = fragment;
        this.launchableApps = launchableApps;
        this.context = context;
        this.dataItem = dataItem;
        this.entries = entries;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // An empty list or a stopped scan ends the chain before the data group is added.
        if (launchableApps.size() == 0 || fragment.scanStopped) {
            return;
        }
        List<ApplicationInfo> apps = new ArrayList<>();
        // Unchecked cast: any element that is not an ApplicationInfo throws ClassCastException
        // inside the loop.
        for (ApplicationInfo appInfo : (List<ApplicationInfo>) launchableApps) {
            if (context == null || appInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            final boolean userApp = (appInfo.flags & (ApplicationInfo.FLAG_SYSTEM |
                ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
            if (!userApp) {
                continue;
            }
            final File filesFolder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Android/data/" + appInfo.packageName + "/files");
            // A missing files folder has length 0 and is skipped before the folder size is
            // computed.
            if (filesFolder.length() == 0) {
                continue;
            }
            final long sizeBytes = CleanerUtils.folderSize(filesFolder);
            // A folder that exists but measures zero bytes adds no entry.
            if (sizeBytes == 0) {
                continue;
            }
            final String appName = context
                .getPackageManager()
                .getApplicationLabel(appInfo).toString();
            final Drawable appIcon = appInfo.loadIcon(context.getPackageManager());
            final AppEntry appEntry = new AppEntry(
                appInfo.packageName,
                appName,
                appIcon,
                sizeBytes,
                1,
                filesFolder.getPath(),
                false);

            // The data group stays unselected, unlike the other groups, which are set to selected.
            dataItem.selected = false;
            // Running total. For example, files folders of 2 MB and 5 MB give appDataSize and the
            // group size 7 MB, when the field started at 0.
            dataItem.sizeBytes = fragment.appDataSize += sizeBytes;
            apps.add(appInfo);
            entries.add(appEntry);
        }
        dataItem.entries = entries;
        fragment.groupItems.add(dataItem);
        if (activity != null && context != null) {
            activity.runOnUiThread(new RefreshListRunnable(fragment));

            Activity hostActivity = fragment.getActivity();
            Context hostContext = fragment.getContext();
            // fragment.getContext() returns null once the fragment is detached, even when the
            // context stored in this runnable is not null, so the cache stage checks it again.
            if (hostContext != null) {
                AppList cacheList = new AppList();
                cacheList.title = fragment.getString(R.string.application_cache);
                // The count 2 is the same number that AppCacheCallback gives each cache entry.
                cacheList.count = 2;
                LaunchableAppLoader loader = new LaunchableAppLoader();
                List<AppEntry> cacheEntries = new ArrayList<>();
                LaunchableAppLoader.AppsCallback callback = new AppCacheCallback(fragment, hostContext, cacheList, cacheEntries, hostActivity);
                loader.loadApps(hostContext, callback);
            }
        }
    }
}
