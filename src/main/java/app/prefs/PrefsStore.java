/*
 * Typed accessors over the shared preferences inherited from BasePrefs. PrefsManager reads the
 * static instance field and throws while it is null, so the field must be set before the first
 * PrefsManager.getInstance call.
 */
package app.prefs;

import android.content.Context;

import app.prefs.base.BasePrefs;
import app.prefs.base.PrefStringSet;
import app.prefs.contract.PrefsReadable;

import java.util.HashSet;
import java.util.Set;

/**
 * Preferences store of the app.
 */
public class PrefsStore extends BasePrefs implements PrefsReadable {

    public static volatile PrefsStore instance;

    /**
     * Init Preferences Manager.
     *
     * @param context Context
     */
    public PrefsStore(final Context context) {
        super(context);
    }

    /**
     * Each call returns a new PrefStringSet bound to this store and key.
     */
    public HashSet<String> getLockerAppsPackages() {
        return new PrefStringSet(this, "PREFS_KEY_LOCKER_APPS_PACKAGES_NAMES");
    }

    /**
     * Returns an empty string when no answer is stored.
     */
    public String getRecoveryAnswer() {
        return sharedPreferences.getString("PREFS_KEY_RECOVERY_ANSWER", "");
    }

    /**
     * Returns -1 when no question is stored.
     */
    public int getRecoveryQuestionId() {
        return sharedPreferences.getInt("PREFS_KEY_RECOVERY_QUESTION_ID", -1);
    }

    public Set<String> getSafeSsidSet() {
        return new PrefStringSet(this, "PREFS_KEY_SAFE_SSID_SET");
    }

    /**
     * The given set replaces the stored one, and apply writes it to disk asynchronously.
     */
    public void setSafeSsidSet(final Set<String> safeSsidSet) {
        sharedPreferences.edit().putStringSet("PREFS_KEY_SAFE_SSID_SET", safeSsidSet).apply();
    }
}
