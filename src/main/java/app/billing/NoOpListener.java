/*
 * Gives the billing client one shared purchases-updated listener that ignores every update it
 * receives.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class NoOpListener implements PurchasesUpdatedListener {

    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
}
