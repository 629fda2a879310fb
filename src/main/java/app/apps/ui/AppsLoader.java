/*
 * Runs as an RxJava Action, reading and writing lists shared on the fragment, so the fragment must
 * be attached to an activity. The first pass filters fragment.appInfos and appends one AppDetails
 * per remaining app to listedApps, without clearing it first. On API 26 and up, a second pass
 * reloads installed apps, adds storage sizes to the matching entries and rebuilds listedApps in
 * the new order.
 */
package app.apps.ui;

import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.dranolin.phonekeeper.ui.apps.AppsFragment;

import app.appinfo.AppDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import mobile.guru.app.R;

/**
 * Builds fragment.listedApps from fragment.appInfos, adding usage summaries and, on API 26 and
 * up, storage sizes.
 */
public final class AppsLoader implements io.reactivex.functions.Action {

    public final AppsFragment fragment;

    public AppsLoader(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean granted = false;
        AppOpsManager appOps = (AppOpsManager) fragment.getActivity().getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), fragment.getActivity().getPackageName());
        // Usage stats are queried only when the usage-access op is allowed; otherwise usageStatsList
        // keeps its prior value.
        if (mode == AppOpsManager.MODE_ALLOWED) {
            granted = true;
        }
        if (granted) {
            // The query spans from usageWindowMillis before now up to now. A package may appear in
            // several yearly buckets, and only its first entry is used below.
            long end = System.currentTimeMillis();
            long start = end - fragment.usageWindowMillis;
            UsageStatsManager statsManager;
            statsManager = (UsageStatsManager) fragment.getActivity().getSystemService("usagestats");
            fragment.usageStatsList = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, start, end);
        }
        for (final ApplicationInfo info : fragment.appInfos) {
            // FLAG_SYSTEM is the lowest bit, so comparing the masked value with 1 tests it.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                continue;
            }
            if (info.packageName.equals(fragment.getActivity().getApplicationContext().getPackageName())) {
                continue;
            }
            // Splits on a literal dot. "com.android.chrome" gives three parts starting with com
            // and android, so it is skipped, while "com.android" has only two parts and is kept.
            final String[] parts = info.packageName.split("\\.");
            if ((parts.length > 2 && parts[0].equals("com") && parts[1].equals("android")) || (parts.length > 2 && parts[0].equals("com") && parts[1].equals("example"))) {
                continue;
            }

            AppDetails packageDetails = new AppDetails();
            // title carries the package name and is the key used by the adapter, the diff and the
            // size pass; packageName carries the display label.
            packageDetails.title = info.packageName;
            packageDetails.packageName = fragment.packageManager.getApplicationLabel(info).toString();
            // installed is the selection flag toggled by the row checkbox, and every app starts
            // unselected.
            packageDetails.installed = false;

            try {
                // If the package has vanished, icon stays null and the adapter leaves the icon
                // view as it was.
                packageDetails.icon = fragment.packageManager.getApplicationIcon(info.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Without any usage data, for example when access was never granted, every app gets
            // the no-info summary.
            if (fragment.usageStatsList != null && !fragment.usageStatsList.isEmpty()) {
                for (final UsageStats stats : fragment.usageStatsList) {
                    if (stats.getPackageName().equals(info.packageName)) {
                        // Tiers by last use. Within the last 86400000 ms (24 hours) it counts as
                        // today; otherwise, within the window, the summary is the worked text plus
                        // a date; exactly 0 means never used. An app last used 3 days ago, with a
                        // 7-day window, gets the worked text and its date. Use older than the
                        // window but nonzero leaves summary unset here.
                        if (stats.getLastTimeUsed() >= System.currentTimeMillis() - 86400000L) {
                            packageDetails.summary = fragment.getString(R.string.apps_list_worked_today);
                        } else if (stats.getLastTimeUsed() >= System.currentTimeMillis() - fragment.usageWindowMillis) {
                            packageDetails.summary = fragment.getString(R.string.apps_list_worked);
                            packageDetails.summary += " " + fragment.dateFormat.format(new Date(stats.getLastTimeUsed()));
                        } else if (stats.getLastTimeUsed() == 0) {
                            packageDetails.summary = fragment.getString(R.string.apps_list_no_worked_any);
                        }
                        // Stops at the first matching entry even when no tier applied.
                        break;
                    }
                }
            } else {
                packageDetails.summary = fragment.getString(R.string.no_info);
            }

            fragment.listedApps.add(packageDetails);
        }
        // StorageStatsManager exists only from API 26, so older devices keep entries without
        // sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = fragment.getActivity().getPackageManager();
            StorageStatsManager storageStatsManager =
                    (StorageStatsManager) fragment.getActivity().getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager =
                    (StorageManager) fragment.getActivity().getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
            UserHandle user = android.os.Process.myUserHandle();

            try {
                // Replaces fragment.appInfos with a fresh list, which the first pass would read on
                // the next run.
                fragment.appInfos = pm.getInstalledApplications(128);
                List<AppDetails> list = new ArrayList<>();
                // Linear search of listedApps by title for each installed app.
                for (ApplicationInfo applicationInfo : fragment.appInfos) {
                    boolean missing = true;
                    AppDetails packageDetail = null;
                    for (AppDetails appDetail : fragment.listedApps) {
                        if (applicationInfo.packageName.equals(appDetail.title)) {
                            missing = false;
                            packageDetail = appDetail;
                            break;
                        }
                    }
                    if (!missing) {
                        long totalSize = 0;
                        // Adds app bytes and cache bytes over every storage volume. A null volume
                        // UUID means the primary volume, so UUID_DEFAULT is used. With 40 MB of
                        // app and 5 MB of cache on the primary volume, and a second volume that
                        // throws, the size is 45 MB.
                        for (StorageVolume volume : storageVolumes) {
                            try {
                                String uuidStr = volume.getUuid();
                                UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT
                                        : UUID.fromString(uuidStr);
                                StorageStats stats =
                                        storageStatsManager.queryStatsForPackage(uuid,
                                                applicationInfo.packageName, user);
                                long cacheSize = stats.getCacheBytes();
                                long dataSize = stats.getAppBytes();
                                totalSize += dataSize + cacheSize;
                                // Written on each volume, so a later failing volume keeps the sum
                                // reached so far.
                                packageDetail.size = totalSize;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        list.add(packageDetail);
                    }
                }
                // Apps not found among the installed applications are dropped, and the order
                // follows getInstalledApplications. If anything above throws, listedApps keeps
                // the first pass without sizes.
                fragment.listedApps.clear();
                for (final AppDetails details : list) {
                    fragment.listedApps.add(details);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
