package app.cache.init;

import app.prefs.NativeAdLoader;

/**
 * Constructing this only forces the NativeAdLoader singleton to be created early.
 */
public class CacheInitializer {

    public CacheInitializer() {
        NativeAdLoader.getInstance();
    }
}
