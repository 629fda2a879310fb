/*
 * Click handler for the monthly plan. It logs subs_month, then queues a MonthPurchaseCallback to
 * run once the activity's billing client is ready.
 */
package app.subscription;

import android.view.View;

import com.dranolin.phonekeeper.subscription.Subscription;

import app.analytics.AnalyticsLogger;

public final class MonthlyPurchaseClickListener implements View.OnClickListener {
    public MonthlyPurchaseClickListener(Subscription activity) {
        super();
        this.subscription = activity;
    }
    @Override
    final public void onClick(View view) {
        Subscription subscription = this.subscription;
        AnalyticsLogger.logEvent("subs_month");
        // Without a billing client, the tap is only logged and no purchase starts.
        if (subscription.billingClient != null) {
            subscription.billingClient.whenReady(new MonthPurchaseCallback(subscription));
        }
    }
    public final Subscription subscription;
}
