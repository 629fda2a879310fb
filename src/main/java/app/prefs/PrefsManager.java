package app.prefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.grid.CellPosition;
import app.prefs.base.BasePrefs;
import app.prefs.contract.PrefsReadable;
import app.prefs.contract.QuestionSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Preferences Manager class.
 */
public class PrefsManager implements QuestionSource {

    public final PrefsReadable prefsReadable;

    public static volatile PrefsManager instance;

    /**
     * Creates the manager over the initialized preferences store.
     *
     * @throws RuntimeException if the store was not initialized
     */
    public PrefsManager() {
        PrefsStore store = PrefsStore.instance;
        if (store == null) {
            synchronized (PrefsStore.class) {
                store = PrefsStore.instance;
                if (store == null) {
                    throw new RuntimeException("You should init() preferences before use.");
                }
            }
        }
        this.prefsReadable = store;
    }

    /**
     * Gets Instance of Preference Manager.
     *
     * @return Prefs
     */
    public static PrefsManager getInstance() {
        PrefsManager result = instance;
        if (result == null) {
            synchronized (PrefsManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new PrefsManager();
                }
            }
        }

        return result;
    }



    /**
     * Checks if the key is contained in the Shared Preferences.
     *
     * @param key Key of the value in the shared preferences
     *
     * @return value for key contains
     */
    public boolean hasKey(final String key) {
        return ((BasePrefs) prefsReadable).sharedPreferences.contains(key);
    }

    /**
     * Gets current regime id.
     *
     * @return the current regime id, or -1 if none
     */
    public int getCurrentRegimeId() {
        return ((PrefsStore) prefsReadable).sharedPreferences.getInt("PREFS_KEY_CURRENT_REGIME_ID", -1);
    }

    /**
     * Gets time first seen; stores the current time if none was stored.
     *
     * @param eventName Event name
     *
     * @return the time first seen
     */
    public long getFirstSeenTime(final String eventName) {
        long time = ((PrefsStore) prefsReadable).sharedPreferences.getLong(eventName, BasePrefs.NO_VALUE);
        if (time == -1L) {
            time = System.currentTimeMillis();
            setTimestampNow(eventName);
        }
        return time;
    }

    /**
     * Gets the event stored under the key.
     *
     * @param key Event key
     *
     * @return the event, or null if none
     */
    public String getEventKey(final String key) {
        String event = ((PrefsStore) prefsReadable).sharedPreferences.getString(key, "");
        return event.isEmpty() ? null : event;
    }

    /**
     * Gets last cleaning time.
     *
     * @return the stored time, or one day before now if none
     */
    public long getLastCleaningTime() {
        long time = ((PrefsStore) prefsReadable).sharedPreferences.getLong("PREFS_KEY_LAST_CLEANING_DATETIME", BasePrefs.NO_VALUE);
        return time < 0L ? System.currentTimeMillis() - 86400000L : time;
    }

    /**
     * Gets last time fetch firebase remote config.
     *
     * @return the last time fetch firebase remote config
     */
    public long getLastFirebaseFetchTime() {
        return ((PrefsStore) prefsReadable).sharedPreferences.getLong("PREFS_KEY_LAST_FIREBASE_REMOTE_CONFIG_FETCHING_TIMESTAMP", BasePrefs.NO_VALUE);
    }

    /**
     * Gets latest install date.
     *
     * @return the latest install date
     */
    public long getLatestInstallDate() {
        return ((PrefsStore) prefsReadable).sharedPreferences.getLong("PREFS_KEY_LATEST_INSTALL_DATE", BasePrefs.NO_VALUE);
    }

    /**
     * Gets last time selecting regime.
     *
     * @return the last regime selection time
     */
    public long getLastTimestamp() {
        return ((PrefsStore) prefsReadable).sharedPreferences.getLong("PREFS_KEY_LAST_SELECTED_REGIME_TIMESTAMP", BasePrefs.NO_VALUE);
    }

    /**
     * Gets last cleaner notification time; stores the current time if none was stored.
     *
     * @return the last cleaner notification time
     */
    public long getLastCleanerNotificationTime() {
        long time = ((PrefsStore) prefsReadable).sharedPreferences.getLong("PREFS_KEY_LAST_SHOWN_CLEANER_NOTIFICATION_TIMESTAMP", BasePrefs.NO_VALUE);
        if (time == -1L) {
            time = System.currentTimeMillis();
            long now = System.currentTimeMillis();
            ((PrefsStore) prefsReadable).putLong("PREFS_KEY_LAST_SHOWN_CLEANER_NOTIFICATION_TIMESTAMP", now);
        }
        return time;
    }

    /**
     * Gets last storage notification time; stores the current time if none was stored.
     *
     * @return the last storage notification time
     */
    public long getLastStorageNotificationTime() {
        long time = ((PrefsStore) prefsReadable).sharedPreferences.getLong("PREFS_KEY_LAST_SHOWN_STORAGE_SPACE_NOTIFICATION_TIMESTAMP", BasePrefs.NO_VALUE);
        if (time == -1L) {
            time = System.currentTimeMillis();
            long now = System.currentTimeMillis();
            ((PrefsStore) prefsReadable).putLong("PREFS_KEY_LAST_SHOWN_STORAGE_SPACE_NOTIFICATION_TIMESTAMP", now);
        }
        return time;
    }

    /**
     * Gets locker apps packages.
     *
     * @return App Locker applications packages
     */
    public HashSet<String> getLockerAppsPackages() {
        return ((PrefsStore) prefsReadable).getLockerAppsPackages();
    }

    /**
     * Gets stored pattern.
     *
     * @return stored pattern, or an empty list if none
     */
    public List<CellPosition> getPatterns() {
        Gson gson = new Gson();
        ArrayList<CellPosition> patterns = new ArrayList<>();
        String json = ((PrefsStore) prefsReadable).sharedPreferences.getString("PREFS_KEY_PATTERN_KEY", "");
        if (json.isEmpty()) {
            return patterns;
        }
        return gson.fromJson(json, new TypeToken<List<CellPosition>>() {}.getType());
    }

    /**
     * Gets recovery answer.
     *
     * @return the answer
     */
    public String getRecoveryAnswer() {
        return ((PrefsStore) prefsReadable).getRecoveryAnswer();
    }

    /**
     * Gets recovery question id.
     *
     * @return question id
     */
    public int getRecoveryQuestionId() {
        return ((PrefsStore) prefsReadable).getRecoveryQuestionId();
    }

    /**
     * Get safe SSIDs.
     *
     * @return the safe SSIDs.
     */
    public Set<String> getSafeSsids() {
        return ((PrefsStore) prefsReadable).getSafeSsidSet();
    }

    /**
     * Is not premium boolean.
     *
     * @return the boolean
     */
    public boolean isNotPremium() {
        return !isPremium();
    }

    /**
     * Is premium boolean.
     *
     * @return the boolean
     */
    public boolean isPremium() {
        return ((PrefsStore) prefsReadable).sharedPreferences.getBoolean("PREFS_KEY_IS_PREMIUM", false);
    }

    /**
     * Sets current regime id.
     *
     * <p>
     * Also sets the time from the regime was selected
     * </p>
     *
     * @param currentRegimeId the current regime id
     */
    public void setCurrentRegimeId(final int currentRegimeId) {
        final long lastSelectedRegimeTimeStamp = System.currentTimeMillis();
        ((PrefsStore) prefsReadable).putLong("PREFS_KEY_LAST_SELECTED_REGIME_TIMESTAMP", lastSelectedRegimeTimeStamp);
        ((PrefsStore) prefsReadable).sharedPreferences.edit().putInt("PREFS_KEY_CURRENT_REGIME_ID", currentRegimeId).apply();
    }

    /**
     * Sets current SSID.
     *
     * @param ssid Current SSID
     */
    public void setSafeSsidCurrent(final String ssid) {
        ((PrefsStore) prefsReadable).sharedPreferences.edit().putString("PREFS_KEY_SAFE_SSID_CURRENT", ssid).apply();
    }

    /**
     * Sets timestamp at current time.
     *
     * @param key Event name
     */
    public void setTimestampNow(final String key) {
        long now = System.currentTimeMillis();
        ((PrefsStore) prefsReadable).putLong(key, now);
    }

    /**
     * Stores the event under the key.
     *
     * @param key   Event name
     * @param event Event key
     */
    public void setEventByKey(final String key, final String event) {
        ((PrefsStore) prefsReadable).sharedPreferences.edit().putString(key, event).apply();
    }

    /**
     * The SetPremium Setter.
     *
     * @param isPremium boolean Flag
     */
    public void setPremium(final boolean isPremium) {
        ((PrefsStore) prefsReadable).sharedPreferences.edit().putBoolean("PREFS_KEY_IS_PREMIUM", isPremium).apply();
    }

    /**
     * Sets locker apps packages.
     *
     * @param packages the packages
     */
    public void setLockerAppsPackages(final Set<String> packages) {
        ((PrefsStore) prefsReadable).sharedPreferences.edit().putStringSet("PREFS_KEY_LOCKER_APPS_PACKAGES_NAMES", packages).apply();
    }

    /**
     * Save string.
     *
     * @param key   the key
     * @param value the value
     */
    public void putString(final String key, final String value) {
        ((PrefsStore) prefsReadable).sharedPreferences.edit().putString(key, value).apply();
    }
}
