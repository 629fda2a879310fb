package app.cache.init;

import app.prefs.PrefsManager;

/**
 * Constructing this only forces the PrefsManager singleton to be created early.
 */
public class CacheInitializer {

    public CacheInitializer() {
        PrefsManager.getInstance();
    }
}
