package app.prefs.contract;

/**
 * Marker interface of the preferences store.
 */
public interface PrefsReadable {
}
