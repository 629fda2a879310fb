// Stand-in for Yandex AppMetrica's YandexMetrica (not the vendor's code). No metrics server can be
// reached here, so events and profiles are only written to the log.
package com.yandex.metrica;

import android.content.Context;
import android.util.Log;

import com.yandex.metrica.profile.UserProfile;

import java.util.Map;

public final class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    private static final IReporter REPORTER = new IReporter() {
        @Override
        public void pauseSession() {
        }

        @Override
        public void resumeSession() {
        }
    };

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.d(TAG, "activate");
    }

    public static IReporter getReporter(Context context, String apiKey) {
        return REPORTER;
    }

    public static void reportEvent(String eventName) {
        Log.d(TAG, "reportEvent: " + eventName);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.d(TAG, "reportEvent: " + eventName + " " + attributes);
    }

    public static void setUserProfileID(String profileId) {
        Log.d(TAG, "setUserProfileID: " + profileId);
    }

    public static void reportUserProfile(UserProfile profile) {
        Log.d(TAG, "reportUserProfile: " + profile);
    }
}
