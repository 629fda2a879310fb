/*
 * Owns the app's Firebase Remote Config instance. On first use it loads key/value defaults from a
 * bundled XML resource, registers them, and sets the fetch timeout and minimum interval. Two paths
 * share fetchAndActivate: fetch() for background refreshes, and fetchAsync() for the splash, which
 * also reports the end to a SplashViewModelStarter. A successful fetch stores the current time in
 * preferences, and fetchIfStale reads that time back to limit refetching. PrefsManager and the
 * PrefsStore instance must exist before the first getInstance call.
 */
package app.config.remote;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import app.config.ConfigSource;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.splash.SplashViewModelStarter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.HashMap;

import mobile.guru.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemoteConfigFetcher implements ConfigSource {

    public final FirebaseRemoteConfig firebaseConfig;
    public final PrefsManager prefs;
    public static final String TAG = "g";

    public volatile static RemoteConfigFetcher INSTANCE = null;

    public RemoteConfigFetcher() {
        prefs = PrefsManager.getInstance();

        firebaseConfig = FirebaseRemoteConfig.getInstance();

        // Reads the context from the PrefsStore singleton, so that store must be created before
        // this constructor runs.
        Context defaultsContext = PrefsStore.instance.context;

        // read the key/value defaults bundled as an XML resource
        HashMap defaults = new HashMap();
        // Parse errors are caught and logged, and the entries read before the error are kept and
        // still registered below.
        try {
            Resources resources = defaultsContext.getResources();
            String errorTag;
            if (resources == null) {
                errorTag = "FirebaseRemoteConfig";
                String errorMessage = "Could not find the resources of the current context while trying to set defaults from an XML.";
                Log.e(errorTag, errorMessage);
            } else {
                XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                int event = parser.getEventType();
                String key = null;
                String defaultValue = null;
                String parserTagName = null;

                // Worked example for an entry with key a and value b: START entry, START key, TEXT
                // a sets key, END key clears the tag name, START value, TEXT b sets defaultValue,
                // END value, then END entry puts a→b and resets both.
                while (event != XmlPullParser.END_DOCUMENT) {
                    String warningTag;
                    if (event == XmlPullParser.START_TAG) {
                        parserTagName = parser.getName();
                    } else if (event == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("entry")) {
                            // An entry that lacks its key or its value is skipped with a warning
                            // instead of failing the whole parse.
                            if (key == null || defaultValue == null) {
                                warningTag = "FirebaseRemoteConfig";
                                String specificErrorMessage = "An entry in the defaults XML has an invalid key and/or value tag.";
                                Log.w(warningTag, specificErrorMessage);
                            } else {
                                // A repeated key overwrites the earlier value, so the last entry
                                // in the XML wins.
                                defaults.put(key, defaultValue);
                            }

                            // Both are reset after every entry so one entry's text cannot leak
                            // into the next.
                            key = null;
                            defaultValue = null;
                        }
                        // Cleared on every end tag, so text after a closing tag is ignored until
                        // the next start tag.
                        parserTagName = null;
                    } else if (event == XmlPullParser.TEXT && parserTagName != null) {
                        switch (parserTagName) {
                            case "key":
                                key = parser.getText();
                                break;
                            case "value":
                                defaultValue = parser.getText();
                                break;
                            // Text under any tag other than key or value is dropped with a
                            // warning.
                            default:
                                warningTag = "FirebaseRemoteConfig";
                                String warningMessage = "Encountered an unexpected tag while parsing the defaults XML.";
                                Log.w(warningTag, warningMessage);
                                break;
                        }
                    }

                    event = parser.next();
                }
            }
        } catch (XmlPullParserException e) {
            String errorLogTag = "FirebaseRemoteConfig";
            String xmlErrorMessage = "Encountered an error while parsing the defaults XML file.";
            Log.e(errorLogTag, xmlErrorMessage, e);
        } catch (IOException e) {
            String errorLogTag = "FirebaseRemoteConfig";
            String ioErrorMessage = "Encountered an error while parsing the defaults XML file.";
            Log.e(errorLogTag, ioErrorMessage, e);
        }

        // Applied asynchronously; getString falls back to these defaults for keys that have no
        // activated value.
        firebaseConfig.setDefaultsAsync(defaults);

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A fetch that gets no response within this time fails and goes to the failure listeners.
        settingsBuilder.setFetchTimeoutInSeconds(2L);
        // Fetches within this interval of the last successful one are served from Firebase's cache
        // instead of the network.
        settingsBuilder.setMinimumFetchIntervalInSeconds(60L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();

        firebaseConfig.setConfigSettingsAsync(settings);
    }

    public static RemoteConfigFetcher getInstance() {
        // The same double-checked locking as RemoteConfigReader; the volatile field makes other
        // threads see only a fully built instance.
        RemoteConfigFetcher localInstance = INSTANCE;
        if (localInstance == null) {
            synchronized(RemoteConfigFetcher.class) {
                localInstance = INSTANCE;
                if (localInstance == null) {
                    INSTANCE = localInstance = new RemoteConfigFetcher();
                }
            }
        }

        return localInstance;
    }

    public final void fetchIfStale() {
        // Example: with lastFetch 1,000 and now 3,601,001, the difference is 3,600,001, which
        // passes the limit, so fetch() runs; at now 3,601,000 it does not. The time is wall-clock,
        // so a clock change shifts this.
        long lastFetch = prefs.getLastFirebaseFetchTime();
        // refetch when the last fetch is older than one hour
        boolean fetchStale = System.currentTimeMillis() - lastFetch > 3600000L;
        if (fetchStale)
            fetch();
    }

    public void fetch() {
        firebaseConfig.ensureInitialized();

        // Nothing waits on this task, so the caller returns at once, and activated values replace
        // the current ones later.
        firebaseConfig.fetchAndActivate().addOnSuccessListener(new FetchSuccessListener(this))
                .addOnFailureListener(FetchFailureLogger.INSTANCE)
                .addOnCanceledListener(FetchCanceledLogger.INSTANCE);
    }

    /**
     * The splash's fetch: the starter loads the ad ids once the fetch has ended, whatever its end.
     */
    public void fetchAsync(SplashViewModelStarter callback) {
        firebaseConfig.ensureInitialized();

        // Listeners added without an executor run on the main thread, so the saved timestamp and
        // the starter callback happen there.
        firebaseConfig.fetchAndActivate().addOnSuccessListener(new FetchAsyncSuccessListener(this, callback))
                .addOnFailureListener(new FetchAsyncFailureListener(callback))
                .addOnCanceledListener(new FetchCanceledListener(callback));
    }

    /**
     * Casts the prefs manager's prefsReadable to PrefsStore, so it must be one; fetchIfStale reads
     * this time back through getLastFirebaseFetchTime.
     */
    public final void saveFetchTimestamp() {
        long timestamp = System.currentTimeMillis();
        ((PrefsStore) prefs.prefsReadable).putLong("PREFS_KEY_LAST_FIREBASE_REMOTE_CONFIG_FETCHING_TIMESTAMP", timestamp);
    }
}
