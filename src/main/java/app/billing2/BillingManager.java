package app.billing2;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.prefs.NativeAdLoader;
import app.prefs.WifiPrefsStore;
import k.c.a.a.e0;
import k.c.a.a.f_2;
import k.c.a.a.o;
import k.c.a.a.p;
import k.c.a.a.t;
import k.c.a.a.x;

public class BillingManager {

    /**
     * Assigned once in the static block; cache and its purchases map are never null afterwards.
     */
    public static final PurchaseCache cache;
    public static o billingSession;
    public static f_2 billingClient;
    // all the subscriptions we want to unlock
    public static final List<String> skus = Arrays.asList("month", "year");

    static {
        //setup the cache from the stored json
        PurchaseCache loaded;
        // Runs on first use of the class; if prefsStore is not a WifiPrefsStore the cast throws
        // and the cache starts empty.
        try {
            loaded = new PurchaseCache();
            String json = ((WifiPrefsStore) NativeAdLoader.getInstance().prefsStore).preferences.getString("PREFS_KEY_CACHE", "");
            Type type = new CacheTypeToken().getType();
            // Gson returns null for the "" default when nothing was saved; replaced with an empty
            // map below.
            loaded.purchases = new Gson().fromJson(json, type);
            if (loaded.purchases == null) {
                loaded.purchases = new HashMap<>();
            }
        } catch (Exception e) {
            // Malformed json or any other failure falls back to an empty cache instead of failing
            // class loading.
            Log.d(PurchaseCache.TAG, "load: exception: " + e.getMessage());
            loaded = new PurchaseCache();
        }
        cache = loaded;
    }

    public static void initialize(Context context) {

        // Also stored in the static billingClient; calling initialize again replaces both statics.
        f_2 billing = billingClient = new f_2(context, new f_2.g_2() {
            @Override
            public String d() {

                //Billing public key
                return "YOUR_BASE64_PUBLIC_KEY";
            }
        });

        (billingSession = new o(null, billing)).a();
        o session = billingSession;
        // waits for the session lock
        synchronized (session.c) {
        }
        f_2.m configuration = session.b.c;
        o.d_2 sessionListener = session.d;
        x fallbackInventory = configuration.a.a(session, sessionListener);
        // Uses t around the returned x when there is one, otherwise p.
        k.c.a.a.d_2 inventory = fallbackInventory == null ? new p(session) : new t(session, fallbackInventory);
        //Query all purchases
        x.d_2 request = new x.d_2();
        request.b.addAll(e0.a);
        // Each sku in skus is added in order; if request.a.get("subs") returns null, ids.add
        // throws.
        for (String sku : skus) {
            e0.a.contains("subs");
            List<String> ids = request.a.get("subs");
            ids.contains(sku);
            ids.add(sku);
        }
        // Passes PurchaseListener.INSTANCE, whose a(...) fills cache and updates premium.
        inventory.b(request, PurchaseListener.INSTANCE);
    }

}
