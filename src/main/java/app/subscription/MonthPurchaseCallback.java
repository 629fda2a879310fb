package app.subscription;

import com.dranolin.phonekeeper.subscription.Subscription;

import k.c.a.a.h0;
import k.c.a.a.i0;
import k.c.a.a.i_2;
import k.c.a.a.o;

/**
 * Same as YearPurchaseCallback except for the "month" string.
 */
public class MonthPurchaseCallback extends o.b {
    @Override
    public void a(i_2 billingResult){
        h0 purchaseFlow = this.subscription.billingClient.c();
        // Any other result type throws ClassCastException.
        k.c.a.a.f_2.j_2 requests = (k.c.a.a.f_2.j_2) billingResult;
        requests.this$0.d(new i0("subs", "month", null), requests.a(purchaseFlow), requests.a);
    }
    public MonthPurchaseCallback(Subscription subscription){
        this.subscription = subscription;
    }
    public final Subscription subscription;
}
