package app.prefs.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class holding the app's shared preferences.
 */
public abstract class BasePrefs {

    /**
     * The Shared preferences.
     */
    public final SharedPreferences sharedPreferences;

    /**
     * Empty default for string set lookups.
     */
    public static final Set<String> EMPTY_SET = new HashSet<>();

    /**
     * Default for missing long values.
     */
    public static final Long NO_VALUE = -1L;

    /**
     * The context the prefs were opened with.
     */
    public final Context context;

    /**
     * Instantiates a new Base prefs.
     *
     * @param context the context
     */
    public BasePrefs(final Context context) {
        this.context = context;
        sharedPreferences =
                context.getSharedPreferences("mobile.guru.app", Context.MODE_PRIVATE);
    }

    /**
     * Stores a long value.
     *
     * @param key   the key
     * @param value the value
     */
    public void putLong(String key, Long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
