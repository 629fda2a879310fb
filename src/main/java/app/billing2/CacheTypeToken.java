/*
 * Captures the generic HashMap<String, Sku> type so Gson can rebuild the cached SKU map.
 */
package app.billing2;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.solovyev.android.checkout.Sku;

public final class CacheTypeToken extends TypeToken<HashMap<String, Sku>> {
}
