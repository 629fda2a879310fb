/*
 * Recomputes each tool's alert icon from stored timestamps, database counts and live device
 * readings, then publishes the updated tool list. It is an Rx consumer whose emitted value is
 * ignored; each check calls setToolAlert on the shared view model, and the final postValue hands
 * observers the same tools list. The view model's statsLiveData must be set before this runs.
 */
package app.rocket;

import android.content.Context;
import android.os.BatteryManager;
import android.util.Log;

import app.dao.AppDaoImpl;
import app.prefs.PrefsStore;
import app.prefs.base.BasePrefs;
import app.rocket.tools.RocketToolItem;
import app.cleaner.DeviceStateUtils;

import java.util.HashSet;
import java.util.Objects;

public final class RocketToolAlertCheck implements io.reactivex.functions.Consumer {
    public final RocketFragmentViewModel viewModel;
    public final Context context;

    @Override
    public final void accept(Object value) {

        RocketFragmentViewModel viewModel = this.viewModel;
        Context context = this.context;
         Objects.requireNonNull(viewModel);
        Log.d(RocketFragmentViewModel.TAG, "startCheck: start");
        long lastCleaningTime = viewModel.cache.getLastCleaningTime();
        long cleanerDeltaTime = System.currentTimeMillis() - lastCleaningTime;

        // 43200000 ms is 12 hours; for example, a last cleaning 13 hours ago gives 46800000, which
        // is at least the limit, so the cleaner gets the error icon.
        boolean showCleanerAlert = cleanerDeltaTime >= 43200000L;
        viewModel.setToolAlert(RocketToolItem.ToolType.CLEANER, showCleanerAlert);
       long lastInstall = viewModel.cache.getLatestInstallDate();
        boolean hasAntivirusAlert;
        // A stored -1 means no install date, which alerts without reading the database.
        if (lastInstall != -1L) {
            // 172800000 ms is 48 hours; any of the three conditions alone is enough to raise the
            // antivirus alert.
            boolean hasTimeAlert = (System.currentTimeMillis() - lastInstall) >= 172800000L;
            // Both counts need the DAO to be an AppDaoImpl, or the cast throws.
            boolean noAppsStored = ((AppDaoImpl) viewModel.dataStore).getAppCount() == 0;
            boolean hasProblems = ((AppDaoImpl) viewModel.dataStore).getProblemCount() > 0;
            hasAntivirusAlert = hasTimeAlert || noAppsStored || hasProblems;
        } else {
            hasAntivirusAlert = true;
        }
        viewModel.setToolAlert(RocketToolItem.ToolType.ANTIVIRUS, hasAntivirusAlert);
        // When the value is -1, only the temperature decides; otherwise at least 3600000 ms (one
        // hour) must have passed, and because && short-circuits, the temperature is read only
        // after that.
        long lastCoolingTimestamp = ((PrefsStore) viewModel.cache.prefsReadable).sharedPreferences.getLong("PREFS_KEY_LAST_COOLING_TIMESTAMP", BasePrefs.NO_VALUE);

        // temperature is 39 degrees or more
        boolean hasCoolingAlert = lastCoolingTimestamp == -1L ?
                DeviceStateUtils.readCpuTemperature(context) >= 39f
                : ((System.currentTimeMillis() - lastCoolingTimestamp) >= 3600000L) &&
                DeviceStateUtils.readCpuTemperature(context) >= 39f;
        viewModel.setToolAlert(RocketToolItem.ToolType.CPU_COOLING, hasCoolingAlert);
        // Same pattern as cooling with a 14400000 ms (four hour) gap; the battery capacity is read
        // only when the gap has passed or no timestamp is stored.
        long lastEnergySavingTimestamp = ((PrefsStore) viewModel.cache.prefsReadable).sharedPreferences.getLong("PREFS_KEY_LAST_ENERGY_SAVING_TIMESTAMP", BasePrefs.NO_VALUE);
        Log.d(RocketFragmentViewModel.TAG, "checkEnergySaving: start: lastEnergySavingTimestamp: " + lastEnergySavingTimestamp);
        // battery is below 50%
        boolean hasEnergySavingAlert = lastEnergySavingTimestamp == -1L ?
                ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) < 50 :
                (((System.currentTimeMillis() - lastEnergySavingTimestamp) >= 14400000L)) &&
                        ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) < 50;
        viewModel.setToolAlert(RocketToolItem.ToolType.ENERGY_SAVING, hasEnergySavingAlert);
        HashSet<String> packages = viewModel.cache.getLockerAppsPackages();
        // An empty set of locked packages raises the locker alert.
        boolean showLockerAlert = packages.isEmpty();
        viewModel.setToolAlert(RocketToolItem.ToolType.APP_LOCKER, showLockerAlert);
         // With no regime id above zero, the smart alert stays on regardless of time.
         boolean regimeSelected = viewModel.cache.getCurrentRegimeId() > 0;
        boolean showSmartAlert = true;

        if (regimeSelected) {
            long regimeTime = viewModel.cache.getLastTimestamp();
            long deltaRegime = System.currentTimeMillis() - regimeTime;
            // 14400000 ms is four hours since the last regime timestamp.
            showSmartAlert = deltaRegime >= 14400000L;
        }
        viewModel.setToolAlert(RocketToolItem.ToolType.SMART_OPTIMIZATION, showSmartAlert);
        // postValue allows this to run off the main thread; the same list instance is posted each
        // time.
        viewModel.statsLiveData.postValue(viewModel.tools);
    }

    public RocketToolAlertCheck(RocketFragmentViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;


    }
}
