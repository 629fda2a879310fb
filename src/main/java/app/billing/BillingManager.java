/*
 * Wraps a Play Billing client and reports the user's subscription purchases through LiveData. A
 * caller observes getPurchases() first and then calls queryPurchases(). If the client is not
 * connected, the manager connects with itself as the listener, and onBillingSetupFinished either
 * queries again or posts an error. Each posted outcome is a PurchaseResult that carries either
 * data or an error.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdListener;

import app.billing.result.PurchaseResult;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingManager extends AdListener implements BillingClientStateListener {

    public static final String TAG = "b";
    public static volatile BillingManager INSTANCE = null;

    /**
     * Created once in the constructor.
     */
    public final BillingClient billingClient;
    public MutableLiveData<PurchaseResult> purchases;

    public BillingManager(Context context) {
        // The builder needs a purchases-updated listener; with the no-op one, updates from
        // purchase flows are ignored and purchases are learned only by querying.
        NoOpListener listener = NoOpListener.INSTANCE; // argument to pass as listener
        if (context == null)
            throw new IllegalArgumentException("Please provide a valid Context.");
        billingClient = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
    }

    /**
     * Created lazily on the first call, and the same instance is returned afterwards, so every
     * observer shares one stream.
     */
    public LiveData<PurchaseResult> getPurchases() {
        if (purchases == null) {
            purchases = new MutableLiveData<>();
        }
        return purchases;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Log.d(TAG, "onBillingSetupFinished: start: " + result.getResponseCode());
        // 0 is the billing library's OK response code; any other code is posted as an error
        // result.
        if (result.getResponseCode() == 0) {
            queryPurchases();
        } else {
            postResult(null, new IllegalStateException("Invalid response code: " + result.getResponseCode()));
        }
    }

    public void queryPurchases() {
        Log.d(TAG, "queryPurchases: start");
        if (billingClient.isReady()) {
            // only query when someone is observing the result
            if (getPurchases().hasActiveObservers()) {
                // The billing library's subscription type, so only subscriptions are queried and
                // one-time products are left out.
                final String skuType = "subs";
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
                postResult(purchasesResult, null);
            } else {
                // LiveData keeps this value and hands it to the next observer that registers.
                IllegalStateException exception = new IllegalStateException("You should observe purchase data first.");
                postResult(null, exception);
            }
        } else {
            // When billingClient.isReady() is false, this object is handed to
            // billingClient.startConnection, and no result is posted here.
            Log.d(TAG, "start: billingClient.isReady(): " + billingClient.isReady());
            if (!billingClient.isReady()) {
                // The connection is asynchronous; onBillingSetupFinished calls queryPurchases
                // again once setup succeeds.
                billingClient.startConnection(this);
            }
        }
    }

    /**
     * Writes the purchases field directly, so getPurchases() must have run first. postValue hands
     * the value to the main thread, and if several posts arrive before it runs, only the last one
     * is delivered.
     */
    public final void postResult(Purchase.PurchasesResult purchasesResult, Throwable error) {
        PurchaseResult purchaseResult = new PurchaseResult(purchasesResult, error);
        purchases.postValue(purchaseResult);
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected: fired");
    }
}
