package app.billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.Purchase;

import app.billing.result.PurchaseResult;

import d.q.q;

import e.c.a.a.c_2;
import e.c.a.a.d_2;
import e.c.a.a.f_2;
import e.c.a.a.k_2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BillingManager implements c_2 {

    public static final String TAG = "b";
    public static volatile BillingManager INSTANCE = null;

    /**
     * Created once in the constructor; queryPurchases casts it back to e.c.a.a.b.
     */
    public final e.c.a.a.a billingClient;
    public q<PurchaseResult> purchases;

    public BillingManager(Context context) {
        // The context is checked after this read, so a null context still fails before a client
        // exists.
        NoOpListener listener = NoOpListener.INSTANCE; // argument to pass as listener
        if (context == null)
            throw new IllegalArgumentException("Please provide a valid Context.");
        billingClient = new e.c.a.a.b(null, context, listener);
    }

    /**
     * Created on first call. postResult reads the field directly, so this must have run before any
     * result is posted.
     */
    public LiveData<PurchaseResult> getPurchases() {
        if (purchases == null) {
            purchases = new q<>();
        }
        return purchases;
    }

    @Override
    public void b(d_2 result) {
        // A code of zero queries purchases; any other code is posted as an error with no purchase
        // data.
        Log.d(TAG, "onBillingSetupFinished: start: " + result.a);
        if (result.a == 0) {
            queryPurchases();
        } else {
            postResult(null, new IllegalStateException("Invalid response code: " + result.a));
        }
    }

    public void queryPurchases() {
        Log.d(TAG, "queryPurchases: start");
        if (billingClient.a()) {
            // only query when someone is observing the result
            if (getPurchases().c > 0) {
                final String skuType = "subs";
                e.c.a.a.b client = (e.c.a.a.b) billingClient;
                Purchase.a purchasesResult;
                if (!client.a()) {
                    purchasesResult = new Purchase.a(k_2.g, null);
                } else if (TextUtils.isEmpty(skuType)) {
                    e.e.b.d.h.i.a.b("BillingClient", "Please provide a valid SKU type.");
                    purchasesResult = new Purchase.a(k_2.d, null);
                } else {
                    // The same 5000 ms bound is passed to the call and to get, so a slow query
                    // ends as a k_2.h result.
                    Future<?> future = client.c(new f_2(client, skuType), 5000L, null);
                    try {
                        purchasesResult = (Purchase.a) future.get(5000L, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException | CancellationException e) {
                        purchasesResult = new Purchase.a(k_2.h, null);
                    } catch (Exception e) {
                        purchasesResult = new Purchase.a(k_2.e, null);
                    }
                }
                postResult(purchasesResult, null);
            } else {
                IllegalStateException exception = new IllegalStateException("You should observe purchase data first.");
                postResult(null, exception);
            }
        } else {
            // When billingClient.a() is false, this object is handed to billingClient.b, and no
            // result is posted here.
            Log.d(TAG, "start: billingClient.isReady(): " + billingClient.a());
            if (!billingClient.a()) {
                billingClient.b(this);
            }
        }
    }

    public final void postResult(Purchase.a purchasesResult, Throwable error) {
        PurchaseResult purchaseResult = new PurchaseResult(purchasesResult, error);
        purchases.i(purchaseResult);
    }
}
