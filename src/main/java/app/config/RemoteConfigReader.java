/*
 * Gives one process-wide reader that returns remote config strings and first starts a refetch when
 * the last fetch is over an hour old.
 */
package app.config;

import app.config.remote.RemoteConfigFetcher;

public class RemoteConfigReader {

    public final ConfigSource source;
    public volatile static RemoteConfigReader INSTANCE = null;

    public RemoteConfigReader() {
        source = RemoteConfigFetcher.getInstance();
    }

    public static RemoteConfigReader getInstance() {
        // The volatile field is read once without the lock and checked again inside it, so two
        // racing threads create only one instance.
        RemoteConfigReader localInstance = INSTANCE;
        if (localInstance == null) {
            synchronized (RemoteConfigReader.class) {
                localInstance = INSTANCE;
                if (localInstance == null) {
                    localInstance = INSTANCE = new RemoteConfigReader();
                }
            }
        }

        return localInstance;
    }

    /**
     * The refetch is asynchronous, so this call returns the value in place now, and fresh values
     * show up only on later calls.
     */
    public String getString(String key) {
        ((RemoteConfigFetcher) source).fetchIfStale();
        // activated values first, then the defaults, else an empty string
        String value = ((RemoteConfigFetcher) source).firebaseConfig.getString(key);
        return value;
    }
}
