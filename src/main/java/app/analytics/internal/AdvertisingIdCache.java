package app.analytics.internal;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The advertising id and ad-tracking setting, read from Play services and kept with the time read.
 */
public final class AdvertisingIdCache {
    private static AdvertisingIdCache instance;

    public final Context context;
    public volatile Info info;
    public volatile long infoTimestamp;

    private AdvertisingIdCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdvertisingIdCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisingIdCache(context);
        }
        return instance;
    }

    /**
     * Reads the info now; it stays null when Play services can't give it.
     */
    public void load() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            info = new Info(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
            infoTimestamp = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e("Error reading the advertising id", e);
        }
    }

    /**
     * Reads the info again in the background.
     */
    public void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, "ad-id-refresh").start();
    }

    public static final class Info {
        public final String id;
        public final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }
    }
}
