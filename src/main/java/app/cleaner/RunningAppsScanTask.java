/*
 * Emits the package names of user apps that count as running, with exactly one onSuccess call. It
 * first filters the installed apps, dropping those with the system flag, this app itself and some
 * com.android and com.example names. Which of the filtered apps end up in the list then depends on
 * usage access and checkUnused.
 */
package app.cleaner;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.cleaner.permission.PermissionType;
import app.analytics.AnalyticsLogger;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands onSuccess a list of package names. When usage access is missing and checkUnused is set,
 * that list is every user app not excluded by isAppStopped. Otherwise it is the apps whose stats
 * show use in the last four hours.
 */
public final class RunningAppsScanTask implements SingleOnSubscribe<List<String>> {

    public final Context context;
    public final boolean checkUnused;

    public RunningAppsScanTask(Context context, boolean checkUnused) {
        this.context = context;
        this.checkUnused = checkUnused;
    }

    @Override
    public final void subscribe(final SingleEmitter<List<String>> result) {
        final PackageManager pm = context.getPackageManager();
        final List<ApplicationInfo> all = pm.getInstalledApplications(0);
        final List<String> packages = new ArrayList<>();
        final List<ApplicationInfo> apps = new ArrayList<>();
        for (final ApplicationInfo app : all) {
          // FLAG_SYSTEM is the value 1, so the masked value is 0 or 1 and the test keeps only apps
          // without the system flag.
          if (((app.flags & ApplicationInfo.FLAG_SYSTEM) != 1) && (!app.packageName.equals(context.getApplicationContext().getPackageName()))) {
            String[] nameParts = app.packageName.split("\\.");
            // Two-part names always pass; longer names are dropped when their first two parts are
            // com.android or com.example. Example: com.android.x and com.example.demo are dropped,
            // while org.app.demo passes.
            if (nameParts.length <= 2 || (!nameParts[0].equals("com") || !nameParts[1].equals("android")) && (nameParts.length <= 2 || !nameParts[0].equals("com") || !nameParts[1].equals("example"))) {
              // & binds tighter than &&, so this reads as (no usage access and checkUnused) and
              // not stopped; both sides of & are always evaluated.
              if (!AnalyticsLogger.hasPermission(context, PermissionType.USAGE_STATS) & checkUnused && !AnalyticsLogger.isAppStopped(app)) {
                packages.add(app.packageName);
              }
              // apps collects every filtered app, whatever the check above decided, so it can be
              // matched against usage stats.
              apps.add(app);
            }
          }
        }
        if (AnalyticsLogger.hasPermission(context, PermissionType.USAGE_STATS)) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // Stats are queried over the last five minutes, while the test below allows up to four
            // hours (14,400,000 ms) since last use.
            final List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, System.currentTimeMillis() - 1000 * 60 * 5, System.currentTimeMillis());
            if (stats != null && !stats.isEmpty()) {
                for(final UsageStats stat: stats) {
                    for (final ApplicationInfo app: apps) {
                        if (app.packageName.equals(stat.getPackageName())) {
                            if (System.currentTimeMillis() - stat.getLastTimeUsed() <= (1000 * 60 * 60 * 4)) {
                                if (!AnalyticsLogger.isAppStopped(app)) {
                                    packages.add(app.packageName);
                                }
                                // Stops at the first matching app for this stats entry.
                                break;
                            }
                        }
                    }
                }
            }
        }
        result.onSuccess(packages);
    }

}
