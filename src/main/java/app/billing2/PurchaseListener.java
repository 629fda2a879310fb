package app.billing2;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.prefs.NativeAdLoader;
import app.prefs.WifiPrefsStore;
import k.c.a.a.e0;
import k.c.a.a.f0;
import k.c.a.a.t0;
import k.c.a.a.x;

public final class PurchaseListener implements x.a {
    public static final PurchaseListener INSTANCE = new PurchaseListener();

    @Override
    public final void a(x.c_2 result) {
        List<String> skus = BillingManager.skus;
        // Throws NullPointerException on a null result before the cache is touched.
        Objects.requireNonNull(result);

        // fetch all subscriptions
        x.b subsResult;

        //query sub
        e0.a.contains("subs");
        // If result.a has no "subs" entry, subsResult is null and the loop below throws.
        subsResult = result.a.get("subs");

        for (t0 purchase : Collections.unmodifiableList(subsResult.d)) {

            // A purchase with an existing key replaces the earlier one.
            BillingManager.cache.purchases.put(purchase.a_4.b, purchase);
        }
        // persist the cache when it holds anything
        PurchaseCache cache = BillingManager.cache;
        // Nothing is written while the map is empty, so any stored json stays as it was.
        if (!cache.purchases.isEmpty()) {
            String json = new Gson().toJson(cache.purchases);
            ((WifiPrefsStore) NativeAdLoader.getInstance().prefsStore).preferences.edit().putString("PREFS_KEY_CACHE", json).apply();
        }

        //check if done
        if (Collections.unmodifiableList(subsResult.c).size() == 0) {
            // An empty list clears premium.
            NativeAdLoader.getInstance().setPremium(false);
        } else {
            for (f0 sub : Collections.unmodifiableList(subsResult.c)) {
                // Only "month" and "year" entries affect premium; | evaluates both equals calls.
                if (sub.a_4.equals("month") | sub.a_4.equals("year")) {
                    //sub purchased status
                    boolean status = sub.c == f0.a.PURCHASED;
                    // Each match overwrites premium, so the last month or year entry in the list
                    // decides.
                    NativeAdLoader.getInstance().setPremium(status);
                }
            }
        }
    }
}
