/*
 * Sets up the app's shared services once per process when Android creates the Application:
 * Firebase, the Room database, the preferences store, remote config, AppMetrica, reminders,
 * events, billing and the flashlight helper. Setup order matters because Firebase is initialized
 * before `FirebaseAnalytics.getInstance`, and `firebaseAnalytics` and `PrefsStore` exist before
 * the install-referrer callback uses them. The referrer lookup then runs asynchronously. On
 * success it saves the install source in preferences and reports it to AppMetrica and Firebase,
 * tagged with the ID built by `getDeviceId`. Other code reaches these objects through the static
 * `instance` and `firebaseAnalytics` fields.
 */
package com.dranolin.phonekeeper;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranolin.phonekeeper.domain.data.source.local.AppDatabase;
import com.dranolin.phonekeeper.notifications.receiver.MemoryNotificationReceiver;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.config.RemoteConfigReader;
import app.config.remote.RemoteConfigFetcher;
import app.billing2.BillingManager;
import app.cache.init.CacheInitializer;
import app.analytics.EventTracker;
import app.reminder.events.PremiumAdEvent;
import app.reminder.events.RateEvent;
import app.reminder.ReminderScheduler;
import app.task.model.TaskType;
import ext.app.core.ui.energy.modes.DeviceStateMonitor;
import app.cleaner.FlashlightHelper;
import app.cleaner.ReferrerParser;
import app.analytics.AnalyticsLogger;
import ext.sdk.SdkConfig;

public class AFApplication extends Application {

    /**
     * Tag for every `Log.d` call in this class, including the one in the static `getDeviceId`.
     */
    public static final String TAG = AFApplication.class.getSimpleName();

    /**
     * Null until `onCreate` assigns it, which happens only after the services above that
     * assignment have been built.
     */
    public static AFApplication instance;

    /**
     * Marked volatile so that the referrer listener, and any other thread, sees the value assigned
     * in `onCreate`.
     */
    public static volatile FirebaseAnalytics firebaseAnalytics;

    /**
     * Built when Android constructs the Application, before `onCreate` runs.
     */
    public final BillingManager billingManager = new BillingManager();
    /// Device state monitor
    public DeviceStateMonitor deviceStateMonitor;
    public EventTracker eventDispatcher;
    // Database
    public AppDatabase database;
    public ReminderScheduler appTracker;

    @Override
    public void onCreate() {
        // The superclass must run first so the Application is fully attached before anything uses
        // it as a `Context`.
        super.onCreate();

        // Firebase has to be initialized before `FirebaseAnalytics.getInstance` is called further
        // down.
        FirebaseApp.initializeApp(this);

        // Initialize the database object
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "phone_keeper_data");
        // If the stored schema version differs and no migration path exists, Room drops and
        // recreates the tables, so all saved rows are lost.
        builder.fallbackToDestructiveMigration();
        // Lets DAO queries run on the main thread; without this, Room throws when they do.
        builder.allowMainThreadQueries();

        // `build` does not open the database file; Room opens it on first access.
        database = builder.build();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        SdkConfig.initialized = true;


        Context context = getApplicationContext();

        // Double-checked locking keeps two threads from both creating a PrefsStore.
        if (PrefsStore.instance == null) {
            synchronized (PrefsStore.class) {
                if (PrefsStore.instance == null) {
                    // The application context is passed so the store never holds on to a
                    // shorter-lived context.
                    PrefsStore.instance = new PrefsStore(context);
                }
            }
        }

        // Both `getInstance` calls here are made only to create the singletons early, and their
        // return values are discarded.
        RemoteConfigFetcher.getInstance();

        RemoteConfigReader.getInstance();

        YandexMetricaConfig configuration = YandexMetricaConfig.newConfigBuilder("YOUR_APP_METRICA_API_KEY").build();
        // AppMetrica must be activated here because the referrer callback later calls
        // `setUserProfileID` and `reportUserProfile`.
        YandexMetrica.activate(getApplicationContext(), configuration);

        appTracker = new ReminderScheduler();
        new CacheInitializer();
        deviceStateMonitor = new DeviceStateMonitor();
        // Setup event dispatcher
        eventDispatcher = new EventTracker();
        // Each event type gets its own handler object, which the tracker looks up by type.
        eventDispatcher.register(EventTracker.EventType.EVENT_RATE, new RateEvent());
        eventDispatcher.register(EventTracker.EventType.EVENT_AD_PREMIUM, new PremiumAdEvent());

        BillingManager.initialize(this);

        // set global instance
        instance = this;
        // If the flashlight helper throws `CameraAccessException`, the stack trace is printed and
        // startup continues without it.
        try {
            new FlashlightHelper(this);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // Schedules the memory task, passing `MemoryNotificationReceiver` as the receiver class.
        AnalyticsLogger.scheduleTask(getApplicationContext(), MemoryNotificationReceiver.class,
                TaskType.TASK_MEMORY);

        // Any exception while building or connecting the referrer client is only logged, so
        // startup still finishes.
        try {
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            // `startConnection` returns immediately, and the result arrives later on this
            // listener.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only an OK response reads the referrer; every other code goes straight to
                    // `endConnection`.
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {

                            String referrerUrl = referrerClient.getInstallReferrer().getInstallReferrer();

                            // `apply` writes to disk in the background but updates the in-memory
                            // values at once, so the reads below see the new value. If
                            // `referrerSource` is null, `putString` removes the key and the reads
                            // fall back to "".
                            String referrerSource = ReferrerParser.getUtmSource(referrerUrl);
                            ((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences.edit()
                                    .putString("PREFS_KEY_REFERRER_SOURCE", referrerSource).apply();

                            UserProfile profile = UserProfile.newBuilder()
                                    .apply(Attribute.customString("install_source").withValue(((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences
                                            .getString("PREFS_KEY_REFERRER_SOURCE", ""))).build();

                            // The same device ID is used for AppMetrica and Firebase, so their
                            // user records line up.
                            YandexMetrica.setUserProfileID(getDeviceId(getContentResolver()));
                            YandexMetrica.reportUserProfile(profile);

                            firebaseAnalytics.setUserId(getDeviceId(getContentResolver()));
                            firebaseAnalytics.setUserProperty("install_source", ((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences

                                    .getString("PREFS_KEY_REFERRER_SOURCE", ""));

                        } catch (RemoteException e) {
                            Log.d(TAG, "onInstallReferrerSetupFinished: exception: " + e.getMessage());
                        }

                    }
                    // Runs after every response code, and also after a caught `RemoteException`,
                    // so the connection is always closed.
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // Only logs the disconnect; no reconnection is attempted.
                    Log.d(TAG, "onInstallReferrerServiceDisconnected: start");

                }
            });
        } catch (Exception e) {
            Log.d(TAG, "onCreate: exception: " + e.getMessage());
        }

    }

    public static String getDeviceId(ContentResolver contentResolver){
        // Starts with "35" and adds 13 digits, each being a Build field's length mod 10. For
        // example, BRAND "google" has length 6 and gives 6, so the prefix is 15 characters long.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 digits
        String serial;
        try {
            // `ANDROID_ID` is appended to the prefix. A null result is appended as the text
            // "null", and if the lookup throws, the 15-character prefix alone is returned.
            serial = Settings.Secure.getString(contentResolver,
                    Settings.Secure.ANDROID_ID);
            m_szDevIDShort = m_szDevIDShort + serial;
        } catch (Exception e) {
            Log.d(TAG, "getAndroidId: error: " + e.getMessage());
        }

        return m_szDevIDShort;

    }
}
