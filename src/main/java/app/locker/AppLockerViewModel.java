package app.locker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.cleaner.permission.PermissionType;
import app.grid.CellPosition;
import app.locker.apps.AppData;
import app.locker.apps.AppLockerAdapter;
import app.prefs.PrefsManager;
import app.prefs.contract.QuestionSource;
import app.result.billing.event.DortaNorEvent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobile.guru.app.R;

/**
 * Holds the app locker state: the loaded apps, the missing permissions and the position of the app
 * chosen for locking.
 */
public class AppLockerViewModel extends AndroidViewModel {

    //LIVE DATA
    public MutableLiveData<List<AppData>> appListLiveData = new MutableLiveData<>();//going to items viewRecycler after fetched from OS
    public MutableLiveData<List<PermissionType>> permissionsLiveData = new MutableLiveData<>();//going to missingPermissions viewRecycler after checked from system
    public MutableLiveData<DortaNorEvent> actionLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> lockedLiveData = new MutableLiveData<>();

    //ViewModel constants
    public static final String TAG = "i";
    // Note ====================  CLASS VARIABLES  ===============================  >
    //Data
    public final List<AppData> appItems = Collections.synchronizedList(new ArrayList<>());//models with data after parsed from OS
    /**
     * Each PermissionType appears at most once; updatePermissionStates adds a type only if absent.
     */
    public final List<PermissionType> missingPermissions = new ArrayList<>();//filled in case of missing permissions
    //Permissions
    public boolean overlayGranted = false, usageGranted = false;//variables for handling permissions
    //Helpers
    public int selectedIndex = -1;//position of the app to lock once the permissions are granted
    /**
     * Guards fetchAppsAsync; set on the calling thread and cleared by AppListLoader on the
     * executor thread.
     */
    public volatile boolean loading = false;
    public final AppLockerAdapter.OnAppClickListener itemListener = new ItemListenerAdapter(this);
    public final View.OnClickListener clickListener = new KeyIconClickListener(this);// clicking key icon
    public final FetchCallback fetchCallback = new FetchCallbackAdapter(this);

    //REPO
    public final QuestionSource appLockRepository = PrefsManager.getInstance();
    //EXECUTOR
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AppLockerViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }

    // Note ==================== METHODS ================================>

    public final boolean hasLockedApps() {
        // Checks stored patterns, not locked packages; a null pattern list counts as none.
        List<CellPosition> watchers = ((PrefsManager) appLockRepository).getPatterns();
        return watchers == null ? false : !watchers.isEmpty();
    }

    //request missing permission
    public void requestMissingPermissions() {
        // The observer shows a dialog only for the first entry.
        permissionsLiveData.postValue(missingPermissions);
    }

    //callback passed to fetchAppsAsync
    public interface FetchCallback {
    }

    //loads the app list in background (filling appItems)
    public void fetchAppsAsync(Context context, FetchCallback callback) {
        Log.d(TAG, "fetchDataAsync: start");

        // A call made while a load runs is dropped, unless it carries a callback: that load runs
        // after the current one on the single-thread executor, so the chosen app is still locked.
        if (!loading || callback != null) {

            //check if it's not already loading
            loading = true;

            executor.execute(new AppListLoader(this, context, callback));

        }
    }

    //helper methods for validating permissions
    public final void handleOverlayPermissionResult() {
        Log.d(TAG, "handleOverlayDrawingPermissionResult: start");

        if (overlayGranted) {

            Log.d(TAG, "handleOverlayDrawingPermissionResult: ok");

            //remove overlay permission
            PermissionType permissionType = PermissionType.OVERLAY_DRAWING;
            missingPermissions.remove(permissionType);

            // Locks the chosen app only when nothing is missing and an app was chosen; otherwise
            // the remaining permissions are asked for again.
            if (missingPermissions.isEmpty() && selectedIndex > -1) {
                fetchAppsAsync(getApplication().getApplicationContext(), fetchCallback);
            } else {
                requestMissingPermissions();
            }

        } else {

            Log.d(TAG, "handleOverlayDrawingPermissionResult: not ok");

            requestMissingPermissions();
        }
    }

    public final void handleUsageStatsPermissionResult() {
        Log.d(TAG, "handleUsageStatsPermissionResult: start");

        // USAGE_STATS stays in missingPermissions until updatePermissionStates removes it, so the
        // list may still be non-empty here.
        if (usageGranted) {

            Log.d(TAG, "handleUsageStatsPermissionResult: ok");

            //usage permission is not removed from the missing list here
            if (missingPermissions.isEmpty() && selectedIndex > -1) {
                fetchAppsAsync(getApplication().getApplicationContext(), fetchCallback);
            } else {
                requestMissingPermissions();
            }

        } else {

            Log.d(TAG, "handleUsageStatsPermissionResult: ne ok");

            requestMissingPermissions();
        }
    }

    //stores the package as locked and marks the item as locked
    public final void lockApp(AppData data) {

        // add package to hash
        PrefsManager repository = (PrefsManager) appLockRepository;
        HashSet<String> lockedApps = repository.getLockerAppsPackages();
        // add returns false for a package already stored, so the repository is written only when
        // the set grows.
        if (lockedApps.add(data.getPackageName())) {
            repository.setLockerAppsPackages(lockedApps);
        }

        // Set selected to locked
        Context context = getApplication().getApplicationContext();
        // Gives the item the same look as a locked item built in AppListLoader.
        data.setBackground(context.getDrawable(R.drawable.item_app_locker_background_enabled));
        data.setIconStatus(context.getDrawable(R.drawable.item_app_locker_app_icon_locked));
        data.setApplicationNameTextColor(context.getColor(R.color.item_app_locker_color_text_app_locked));
        data.setLocked(true);

    }

    /**
     * Refreshes both flags and keeps missingPermissions in step with them; when both are missing
     * in an empty list, USAGE_STATS is added first and gets the first dialog.
     */
    public void updatePermissionStates(Context context) {

        PermissionType permissionType = PermissionType.USAGE_STATS;
        usageGranted = AnalyticsLogger.hasPermission(context, permissionType);

        permissionType = PermissionType.OVERLAY_DRAWING;
        overlayGranted = AnalyticsLogger.hasPermission(context, permissionType);

        // track missing permissions
        if (!usageGranted) {
            permissionType = PermissionType.USAGE_STATS;
            if (!missingPermissions.contains(permissionType)) {
                missingPermissions.add(permissionType);
            }
        } else {
            missingPermissions.remove(PermissionType.USAGE_STATS);
        }

        if (!overlayGranted) {
            permissionType = PermissionType.OVERLAY_DRAWING;
            if (!missingPermissions.contains(permissionType)) {
                missingPermissions.add(permissionType);
            }
        } else {
            missingPermissions.remove(PermissionType.OVERLAY_DRAWING);
        }
    }

    //dispatches the results of the settings screens (1000 overlay, 1001 usage access) and of the key creation (10011)
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "handleActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);

        // The result arrives before onResume, so the permission flags are refreshed first.
        updatePermissionStates(getApplication());

        if (requestCode == 1000) {
            handleOverlayPermissionResult();
        } else if (requestCode == 1001) {
            handleUsageStatsPermissionResult();
        } else if (requestCode == 10011 && resultCode == Activity.RESULT_OK && selectedIndex > -1) {
            // the key is created: lock the chosen app, or ask for the missing permissions first
            if (missingPermissions.isEmpty()) {
                fetchAppsAsync(getApplication().getApplicationContext(), fetchCallback);
            } else {
                requestMissingPermissions();
            }
        }
    }

    //the permission dialog's allow button: 4 opens usage access settings, 8 overlay drawing settings
    public void handleDialogRegime(int regime) {
        if (regime == 4) {
            actionLiveData.setValue(DortaNorEvent.SETTINGS_USAGE_STATS);
        } else if (regime == 8) {
            actionLiveData.setValue(DortaNorEvent.SETTINGS_OVERLAY_DRAWING);
        }
    }

    //drops the loaded apps when the screen stops; onStart loads them again
    public void dispose() {
        appItems.clear();
    }
}
