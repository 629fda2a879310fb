/*
 * Once Checkout reports billing ready, this callback starts a purchase of the "month" subscription
 * product through the Subscription activity's purchase flow.
 */
package app.subscription;

import com.dranolin.phonekeeper.subscription.Subscription;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.PurchaseFlow;

public class MonthPurchaseCallback extends Checkout.EmptyListener {
    @Override
    public void onReady(BillingRequests requests){
        PurchaseFlow purchaseFlow = this.subscription.billingClient.getPurchaseFlow();
        // The null argument is the developer payload, so no payload is sent.
        requests.purchase("subs", "month", null, purchaseFlow);
    }
    public MonthPurchaseCallback(Subscription subscription){
        this.subscription = subscription;
    }
    public final Subscription subscription;
}
