package app.analytics.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The environment the functions run in; its host keeps the stored values (e.g. linker cookies).
 */
public final class Runtime implements Scope {
    public final Host host = new Host();

    public static final class Host {
        public final Storage storage = new Storage();
    }

    public static final class Storage {
        private final Map<String, Object> values = new HashMap<>();

        public synchronized void put(String key, Object value) {
            values.put(key, value);
        }

        /**
         * A copy of the stored values.
         */
        public synchronized Map<String, Object> snapshot() {
            return new HashMap<>(values);
        }
    }
}
