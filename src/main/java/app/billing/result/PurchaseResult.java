/*
 * Pairs a subscription query result with an error; in BillingManager's calls one is set and the
 * other is null.
 */
package app.billing.result;

import com.android.billingclient.api.Purchase;

public class PurchaseResult {

    public final Purchase.PurchasesResult purchase;
    public final Throwable error;

    public PurchaseResult(Purchase.PurchasesResult purchase, Throwable error) {
        this.purchase = purchase;
        this.error = error;
    }
}
