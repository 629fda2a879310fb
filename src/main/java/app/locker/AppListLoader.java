/*
 * Background task that rebuilds the view model's app list from the package manager. run clears
 * appItems and skips this app itself and every system or updated-system app. For each remaining
 * app it builds an AppData with the locked or unlocked look, depending on whether the package is
 * in the stored locked set, then posts the list to appListLiveData. When a callback was given, it
 * then locks the item at the view model's selectedIndex, and it clears the loading flag last.
 */
package app.locker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.locker.apps.AppData;
import app.prefs.PrefsManager;
import app.util.LogMessageBuilder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import mobile.guru.app.R;

/**
 * Loads the installed non-system applications and marks the locked ones.
 */
public final class AppListLoader implements Runnable {

    public final AppLockerViewModel viewModel;
    public final Context context;
    /**
     * May be null. When it is set, run casts it to FetchCallbackAdapter, so no other FetchCallback
     * type can be passed.
     */
    public final AppLockerViewModel.FetchCallback callback;

    public AppListLoader(AppLockerViewModel viewModel, Context context, AppLockerViewModel.FetchCallback callback) {
        this.viewModel = viewModel;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Runs on the view model's single-thread executor; appItems is cleared and filled here, so
     * each load starts from an empty list.
     */
    @Override
    public void run() {
        viewModel.appItems.clear();

        PackageManager manager = context.getPackageManager();

        // On newer Android versions, package visibility rules can limit which apps this returns.
        @SuppressLint("QueryPermissionsNeeded") List<ApplicationInfo> applicationList = manager.getInstalledApplications(PackageManager.GET_META_DATA);

        // Package names the user has locked, read from preferences; an app counts as locked only
        // if its package name is in this set.
        HashSet<String> lockedApps = ((PrefsManager) viewModel.appLockRepository).getLockerAppsPackages();

        Log.d(AppLockerViewModel.TAG, LogMessageBuilder.start("fetchApplicationList: lockedApps: ").append(Arrays.toString(lockedApps.toArray())).toString());

        //for each application get data
        for (ApplicationInfo application : applicationList) {

            //ignore own application
            if (application.packageName.equals(context.getPackageName())) {
                // The locker's own package is never listed, so the user cannot lock this app.
                continue;
            }

            //skip system and updated system apps
            if ((application.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (application.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                // Locked items get the enabled background, the locked icon, the locked text colour
                // and locked = true; the else branch builds the unlocked counterparts.
                if (lockedApps.contains(application.packageName)) {

                    //locked app data
                    AppData item = new AppData(
                            context.getDrawable(R.drawable.item_app_locker_background_enabled),
                            manager.getApplicationIcon(application),
                            manager.getApplicationLabel(application).toString(),
                            context.getColor(R.color.item_app_locker_color_text_app_locked),
                            context.getDrawable(R.drawable.item_app_locker_app_icon_locked),
                            application.packageName,
                            true
                    );

                    viewModel.appItems.add(item);
                } else {

                    //unlocked app data
                    AppData item = new AppData(
                            context.getDrawable(R.drawable.item_app_locker_background_disabled),
                            manager.getApplicationIcon(application),
                            manager.getApplicationLabel(application).toString(),
                            context.getColor(R.color.item_app_locker_color_text_app_unlocked),
                            context.getDrawable(R.drawable.item_app_locker_app_icon_unlocked),
                            application.packageName,
                            false
                    );

                    viewModel.appItems.add(item);
                }
            }
        }

        // postValue is used because this runs on the executor thread. The posted value is the
        // appItems list itself.
        viewModel.appListLiveData.postValue(viewModel.appItems);

        if (callback != null) {
            //making callback
            final AppLockerViewModel mViewModel = ((FetchCallbackAdapter)callback).viewModel;
            // The view model passes the callback only when selectedIndex > -1. The index is looked
            // up in the freshly rebuilt list, and lockApp stores the package and restyles that
            // item.
            mViewModel.lockApp(mViewModel.appItems.get(mViewModel.selectedIndex));
        }

        // Cleared only after the whole load. Until then, fetchAppsAsync drops further calls that
        // have no callback.
        viewModel.loading = false;
    }
}
