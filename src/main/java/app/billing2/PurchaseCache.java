/*
 * Holds cached subscription SKUs keyed by code, loaded from and saved to preferences as JSON.
 */
package app.billing2;

import java.util.HashMap;

import org.solovyev.android.checkout.Sku;

public class PurchaseCache {
    public static final String TAG = "d";
    public HashMap<String, Sku> purchases = new HashMap<>();

}
