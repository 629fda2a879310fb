package app.analytics;

import com.google.gson.Gson;

import app.prefs.PrefsManager;
import app.prefs.PrefsStore;

/**
 * Stores the interstitial controllers per event type in the preferences.
 */
public class EventTracker implements EventSink {

    public final Gson gson = new Gson();
    public final PrefsManager store = PrefsManager.getInstance();

    public EventTracker() {
        //auto-add stats object to tracking datastructure
        if (!store.hasKey("PREFS_KEY_STATS")) {
            String json = gson.toJson(new Timestamp(System.currentTimeMillis()));
            ((PrefsStore) store.prefsReadable).sharedPreferences.edit().putString("PREFS_KEY_STATS", json).apply();
        }

    }

    public void save(EventType eventType, InterstitialController config) {
        // Overwrites any stored json for this type; transient fields are left out.
        store.setEventByKey(eventType.name(), gson.toJson(config));
    }

    /**
     * @return the stored controller for the event type, or null if none is stored
     */
    public InterstitialController load(EventType eventType) {

        // Returns null when nothing is stored for this type; callers must check.
        String json = store.getEventKey(eventType.name());
        if (json != null) {
            InterstitialController controller = gson.fromJson(json, InterstitialController.class);
            // installTime comes from the shared stats entry, not the per-event json; an empty
            // string yields null, and showIfDue then skips.
            controller.installTime = gson.fromJson(((PrefsStore) store.prefsReadable).sharedPreferences.getString("PREFS_KEY_STATS", ""), Timestamp.class);
            controller.tracker = this;
            return controller;
        }
        return null;
    }

    public void register(EventType eventType, InterstitialController config) {
        //store the new config when none exists
        if (store.getEventKey(eventType.name()) == null) {
            // Set from the key so showIfDue's valueOf later finds a matching constant.
            config.eventType = eventType.name();
            store.setEventByKey(eventType.name(), gson.toJson(config));
        } else if (store.hasKey(eventType.name())) {
            //check if the stored intervals differ
            String json = store.getEventKey(eventType.name());
            InterstitialController controller = gson.fromJson(json, InterstitialController.class);
            // A change to either value is saved.
            if ((controller.cooldownMillis != config.cooldownMillis)
                    | (controller.intervalMillis != config.intervalMillis)
            ) {
                //update both intervals, retain the stored state fields
                controller.cooldownMillis = config.cooldownMillis;
                controller.intervalMillis = config.intervalMillis;
                //save config
                store.setEventByKey(eventType.name(), gson.toJson(controller));
            }
        }
    }

    /**
     * Names serve as storage keys and valueOf targets; renaming a constant leaves stored json
     * unreachable.
     */
    public enum EventType {STATS, EVENT_RATE, EVENT_AD_PREMIUM}
}
