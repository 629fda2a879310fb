/*
 * Builds the application-cache group from the launchable apps. For each app that is neither a
 * system nor an updated system app, and is not this package, it sizes the app's cache folder under
 * external storage's Android/data and adds an entry when the folder holds data. The group goes
 * into fragment.groupItems, the list is refreshed on the UI thread, and the residual-files stage
 * starts on its own executor. A ResidualFilesCallback fills the residual group and ends the scan.
 * Sizes are summed into fragment.appCacheSize.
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
import app.cleaner.EmptyDataFolderTask;
import app.cleaner.LaunchableAppLoader;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobile.guru.app.R;

public final class AppCacheCallback implements LaunchableAppLoader.AppsCallback {
    public final CleanerFragment fragment;
    public final Context context;
    public final AppList cacheItem;
    /**
     * A raw list that collects this group's AppEntry objects and then becomes cacheItem.entries.
     */
    public final List entries;
    public final Activity activity;

    public AppCacheCallback(CleanerFragment fragment,
                     Context context,
                     AppList cacheItem,
                     List entries,
                     Activity activity) {
        this.fragment = fragment;
        this.context = context;
        this.cacheItem = cacheItem;
        this.entries = entries;
        this.activity = activity;
    }

    @Override
    public final void onApps(List<ApplicationInfo> launchableApps) {
        // An empty app list or a stopped scan returns before the group is added, so the residual
        // stage and the end of the scan never run from here.
        if (launchableApps.size() == 0 || fragment.scanStopped) {
            return;
        }
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo appInfo : launchableApps) {
            // With a null context every app is skipped, and the check after the loop also stops
            // the next stage from starting.
            if (context == null || appInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            // Only apps with neither flag set are kept. For example, flags 0x81 include
            // FLAG_SYSTEM (0x1) and FLAG_UPDATED_SYSTEM_APP (0x80), so the app is skipped.
            final boolean userApp = (appInfo.flags & (ApplicationInfo.FLAG_SYSTEM |
                ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
            if (!userApp) {
                continue;
            }
            final File cacheFolder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Android/data/" + appInfo.packageName + "/cache");
            // File.length() gives 0 for a path that does not exist, so missing cache folders are
            // dropped before CleanerUtils.folderSize is called.
            if (cacheFolder.length() == 0) {
                continue;
            }
            final long sizeBytes = CleanerUtils.folderSize(cacheFolder);
            // Drops folders that exist but whose measured size is zero.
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
                2,
                cacheFolder.getPath(),
                true
            );

            cacheItem.selected = true;
            // The compound assignment adds to the fragment total and copies the new total into the
            // group. For example, apps with 1 MB and 3 MB of cache leave both at 4 MB.
            cacheItem.sizeBytes = fragment.appCacheSize += sizeBytes;
            apps.add(appInfo);
            entries.add(appEntry);
        }
        // The group is marked selected and added even when no app matched.
        cacheItem.selected = true;
        cacheItem.entries = entries;
        fragment.groupItems.add(cacheItem);
        // The refresh and the residual stage both need an activity and a context. Without either,
        // the scan stops with the cache group added.
        if (activity != null && context != null) {
            activity.runOnUiThread(new RefreshListRunnable(fragment));

            AppList residualCache = new AppList();
            residualCache.title = fragment.getString(R.string.residual_files);
            residualCache.selected = true;
            // The count 4 is the same number that ResidualFilesCallback gives each of its entries.
            residualCache.count = 4;
            // Without cleanerUtils no residual task is queued, so ResidualFilesCallback never runs
            // and never clears fragment.scanning.
            if (fragment.cleanerUtils != null) {
                Activity hostActivity = fragment.getActivity();
                Context hostContext = fragment.getContext();
                CleanerUtils cleanerUtils = fragment.cleanerUtils;
                // Each call creates its own single-thread executor for the empty-folder task, shut
                // down once the task is queued so its thread ends with it.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                ResidualFilesCallback callback = new ResidualFilesCallback(fragment, residualCache, hostContext, hostActivity);
                executor.execute(new EmptyDataFolderTask(cleanerUtils, callback));
                executor.shutdown();
            }
        }
    }
}
