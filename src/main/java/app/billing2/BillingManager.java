package app.billing2;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;

public class BillingManager {

    /**
     * Assigned once in the static block; cache and its purchases map are never null afterwards.
     */
    public static final PurchaseCache cache;
    public static Checkout billingSession;
    public static Billing billingClient;
    // all the subscriptions we want to unlock
    public static final List<String> skus = Arrays.asList("month", "year");

    static {
        //setup the cache from the stored json
        PurchaseCache loaded;
        // Runs on first use of the class; if prefsReadable is not a PrefsStore the cast throws
        // and the cache starts empty.
        try {
            loaded = new PurchaseCache();
            String json = ((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences.getString("PREFS_KEY_CACHE", "");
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
        Billing billing = billingClient = new Billing(context, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {

                //Billing public key
                return "YOUR_BASE64_PUBLIC_KEY";
            }
        });

        (billingSession = Checkout.forApplication(billing)).start();
        // waits for the session lock
        Inventory inventory = billingSession.makeInventory();
        //Query all purchases
        Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        // Each sku in skus is added in order.
        for (String sku : skus) {
            request.loadSkus(ProductTypes.SUBSCRIPTION, sku);
        }
        // Passes PurchaseListener.INSTANCE, whose onLoaded fills cache and updates premium.
        inventory.load(request, PurchaseListener.INSTANCE);
    }

}
