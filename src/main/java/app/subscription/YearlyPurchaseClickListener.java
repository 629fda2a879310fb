/*
 * Click handler for the yearly plan. It logs subs_year, then queues a YearPurchaseCallback to run
 * once the activity's billing client is ready.
 */
package app.subscription;

import android.view.View;

import com.dranolin.phonekeeper.subscription.Subscription;

import app.analytics.AnalyticsLogger;

public final class YearlyPurchaseClickListener implements View.OnClickListener {
    public YearlyPurchaseClickListener(Subscription activity) {
        super();
        this.subscription = activity;
    }
    @Override
    final public void onClick(View view) {
        Subscription subscription = this.subscription;
        AnalyticsLogger.logEvent("subs_year");
        // Without a billing client, the tap is only logged and no purchase starts.
        if (subscription.billingClient != null) {
            subscription.billingClient.whenReady(new YearPurchaseCallback(subscription));
        }
    }
    public final Subscription subscription;
}
