package app.prefs.base;

import java.util.HashSet;
import java.util.Set;

/**
 * A copy of a string set stored in the preferences.
 */
public class PrefStringSet extends HashSet<String> {

    public final BasePrefs owner;

    public final String key;

    /**
     * Instantiates a new Pref string set.
     *
     * @param owner the owner
     * @param key   the key
     */
    public PrefStringSet(final BasePrefs owner, final String key) {
        super();

        this.owner = owner;
        this.key = key;

        final Set<String> storedValues =
                owner.sharedPreferences.getStringSet(key, BasePrefs.EMPTY_SET);

        addAll(storedValues);
    }
}
