/*
 * Receives inventory results from the billing library, copies each subscription SKU into the
 * shared cache keyed by its code, stores the cache as JSON in preferences when it holds anything,
 * and then sets the premium flag from the subscription purchases.
 */
package app.billing2;

import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

public final class PurchaseListener implements Inventory.Callback {
    public static final PurchaseListener INSTANCE = new PurchaseListener();

    @Override
    public final void onLoaded(Inventory.Products result) {
        List<String> skus = BillingManager.skus;
        Objects.requireNonNull(result);

        // fetch all subscriptions
        Inventory.Product subsResult;

        //query sub
        // If result has no "subs" entry, subsResult is null and the loop below throws.
        subsResult = result.get(ProductTypes.SUBSCRIPTION);

        // put overwrites, so a SKU loaded again replaces the earlier entry with the same code.
        for (Sku purchase : subsResult.getSkus()) {

            BillingManager.cache.purchases.put(purchase.id.code, purchase);
        }
        // persist the cache when it holds anything
        PurchaseCache cache = BillingManager.cache;
        // An empty cache is not written, so any JSON stored earlier stays in place.
        if (!cache.purchases.isEmpty()) {
            String json = new Gson().toJson(cache.purchases);
            ((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences.edit().putString("PREFS_KEY_CACHE", json).apply();
        }

        //check if done
        if (subsResult.getPurchases().size() == 0) {
            // No subscription purchases at all clears premium.
            PrefsManager.getInstance().setPremium(false);
        } else {
            // Each matching purchase overwrites the flag, so the last one in the list decides: a
            // month purchase in another state followed by a purchased year leaves premium true,
            // the reverse order leaves it false.
            for (Purchase sub : subsResult.getPurchases()) {
                // Purchases for any other SKU are skipped; if every purchase is, premium keeps its
                // previous value.
                if (sub.sku.equals("month") | sub.sku.equals("year")) {
                    //sub purchased status
                    boolean status = sub.state == Purchase.State.PURCHASED;
                    PrefsManager.getInstance().setPremium(status);
                }
            }
        }
    }
}
