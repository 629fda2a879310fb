/*
 * RxJava action that scans installed apps to fill the app lists held on the TemperatureFragment.
 * It reads every installed application and drops system apps, this app and package names under
 * com.android or com.example. It adds the rest to runningApps, and to allAppsList when they are
 * not stopped. When the fragment has usage access, it also adds recently used, non-stopped apps to
 * candidateApps. The fragment must provide packageManager and these collections before run is
 * called.
 */
package app.temperature;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dranolin.phonekeeper.ui.temperature.TemperatureFragment;

import java.util.List;

import app.analytics.AnalyticsLogger;
import io.reactivex.functions.Action;

public final class AppScanTask implements Action {

    public final TemperatureFragment fragment;
    public final long startTime;

    public AppScanTask(TemperatureFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        fragment.installedApps = fragment.packageManager.getInstalledApplications(0);

        for (ApplicationInfo appInfo : fragment.installedApps) {
            // FLAG_SYSTEM has the value 1, so comparing the masked result with 1 tests that bit.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1
                    || appInfo.packageName.equals(fragment.requireActivity().getPackageName()))
                continue;

            // Example: "com.android.chrome" splits into three parts and is skipped, while
            // "com.android" has only two parts and is kept.
            String[] nameParts = appInfo.packageName.split("\\.");
            if (nameParts.length > 2 && nameParts[0].equals("com") && nameParts[1].equals("android")
                    || nameParts.length > 2 && nameParts[0].equals("com") && nameParts[1].equals("example"))
                continue;

            // Every remaining app goes into runningApps. Only apps where isAppStopped() is false are also
            // added to allAppsList.
            if (!AnalyticsLogger.isAppStopped(appInfo)) {
                fragment.allAppsList.add(appInfo.packageName);
            }
            fragment.runningApps.add(appInfo);
        }

        if (fragment.hasUsageAccess()) {
            UsageStatsManager usageStatsManager =
                    (UsageStatsManager) fragment.requireActivity().getSystemService(Context.USAGE_STATS_SERVICE);
            // apps used in the last five minutes
            List<UsageStats> stats =
                    usageStatsManager.queryUsageStats(
                            UsageStatsManager.INTERVAL_BEST,
                            startTime - 1000 * 60 * 5,
                            startTime);

            // A null or empty result leaves candidateApps unchanged.
            if (stats != null && !stats.isEmpty()) {
                for (UsageStats usageStats : stats)
                    for (ApplicationInfo appInfo : fragment.runningApps) {
                        // The stats query covers the five minutes before startTime, and a match
                        // also needs lastTimeUsed within four hours of startTime. The break stops
                        // at the first matching app for each stats entry.
                        if (appInfo.packageName.equals(usageStats.getPackageName())
                                && startTime - usageStats.getLastTimeUsed() <= 1000 * 60 * 60 * 4) {
                            if (!AnalyticsLogger.isAppStopped(appInfo))
                                fragment.candidateApps.add(appInfo);
                            break;
                        }
                    }
            }
        }
    }

}
