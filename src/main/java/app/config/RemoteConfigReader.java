package app.config;

import e.e.d.y.r.m;

import app.config.remote.RemoteConfigFetcher;

public class RemoteConfigReader {

    public final ConfigSource source;
    public volatile static RemoteConfigReader INSTANCE = null;

    public RemoteConfigReader() {
        source = RemoteConfigFetcher.getInstance();
    }

    public static RemoteConfigReader getInstance() {
        // Double-checked locking. The volatile field is read into a local so the common path costs
        // only one volatile read.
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

    public String getString(String key) {
        ((RemoteConfigFetcher) source).fetchIfStale();
        m handler = ((RemoteConfigFetcher) source).firebaseConfig.h;
        // activated values first, then the defaults, else an empty string
        String value = m.c(handler.c, key);
        if (value != null) {
            handler.a(key, m.b(handler.c));
        } else {
            value = m.c(handler.d, key);
            if (value == null) {
                // A key missing from both activated values and defaults is logged and returns "",
                // never null.
                m.d(key, "String");
                value = "";
            }
        }
        return value;
    }
}
