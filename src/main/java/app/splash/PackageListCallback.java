/*
 * Receives the app list from LaunchableAppLoader and stores the packages and labels of
 * user-installed apps, other than this app itself, in shared preferences. onApps adds each
 * qualifying package name and its label to the two sets given at construction, then writes both
 * sets under "appsPackageList" and "appsNameList" with apply().
 */
package app.splash;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import app.cleaner.LaunchableAppLoader;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class PackageListCallback implements LaunchableAppLoader.AppsCallback {

    public final SplashActivity activity;
    public final Set<String> selectedPackages;
    public final Set<String> selectedNames;
    public final SharedPreferences prefs;

    public PackageListCallback(SplashActivity activity, Set<String> selectedPackages, Set<String> selectedNames, SharedPreferences prefs) {
        this.activity = activity;
        this.selectedPackages = selectedPackages;
        this.selectedNames = selectedNames;
        this.prefs = prefs;
    }

    @Override
    public final void onApps(List result) {
        Activity activity = this.activity;
        Objects.requireNonNull(activity);
        if (result.size() != 0) {
            //noinspection all
            List<ApplicationInfo> packages = result;
            for (ApplicationInfo packageInfo : packages) {
                String name;
                // An app counts as non-system only when neither FLAG_SYSTEM nor
                // FLAG_UPDATED_SYSTEM_APP is set, so a preinstalled app that was updated is left
                // out too.
                boolean isNotSystemApp = (packageInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP |
                        ApplicationInfo.FLAG_SYSTEM)) == 0;

                if (!packageInfo.packageName.equals(activity.getPackageName()) && isNotSystemApp) {
                    name = activity.getPackageManager().getApplicationLabel(packageInfo).toString();
                    selectedPackages.add(packageInfo.packageName);
                    selectedNames.add(name);
                }
            }
        }

        // An empty list skips the loop but still reaches this write, so whatever the sets already
        // held is saved.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("appsPackageList", selectedPackages);
        editor.putStringSet("appsNameList", selectedNames);
        editor.apply();
    }

}
