/*
 * Wires the paywall in onCreate: the close and purchase buttons get their listeners, the close
 * button is revealed 3000 ms later, and a checkout is bound when BillingManager has a billing
 * client. The purchase flow listener stores the bought flag and premium state before finishing.
 * onActivityResult forwards results to the checkout and onDestroy stops it, tying its start and
 * stop to this activity's lifecycle.
 */
package com.dranolin.phonekeeper.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

import app.base.activity.BaseActivity;
import app.billing2.BillingManager;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.subscription.CloseSubscriptionClickListener;
import app.subscription.MonthlyPurchaseClickListener;
import app.subscription.ShowCloseButtonRunnable;
import app.subscription.YearlyPurchaseClickListener;
import mobile.guru.app.R;

/**
 * Paywall screen: buys the "month" or "year" subscription through the Checkout library. A bought
 * subscription ends the screen with RESULT_OK; the close button shows after a short delay.
 */
public class Subscription extends BaseActivity {

    public static final String TAG = "Subscription";

    /** Null when the billing library was not initialised; the purchase buttons then do nothing. */
    public ActivityCheckout billingClient;
    public View closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        closeButton = findViewById(R.id.activitySubscriptionIvClose);
        closeButton.setOnClickListener(new CloseSubscriptionClickListener(this));
        findViewById(R.id.activitySubscriptionBtnMonth).setOnClickListener(new MonthlyPurchaseClickListener(this));
        findViewById(R.id.activitySubscriptionBtnYear).setOnClickListener(new YearlyPurchaseClickListener(this));
        closeButton.postDelayed(new ShowCloseButtonRunnable(this), 3000L);

        // Without a shared billing client, billingClient stays null and the later null checks skip
        // forwarding and stopping.
        if (BillingManager.billingClient != null) {
            billingClient = Checkout.forActivity(this, BillingManager.billingClient);
            // The checkout is started before its purchase flow is created.
            billingClient.start();
            billingClient.createPurchaseFlow(new RequestListener<Purchase>() {
                @Override
                public void onSuccess(Purchase purchase) {
                    Log.d(TAG, "onPurchase: success: " + purchase.sku);
                    // The bought flag is written straight to shared preferences, then
                    // setPremium(true) is called; apply saves without blocking.
                    PrefsManager prefs = PrefsManager.getInstance();
                    ((PrefsStore) prefs.prefsReadable).sharedPreferences.edit()
                            .putBoolean("PREFS_KEY_IS_SUBSCRIPTION_BOUGHT", true).apply();
                    prefs.setPremium(true);
                    // RESULT_OK is set only on this success path.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int response, Exception e) {
                    // Purchase errors are only logged, and the screen stays open.
                    Log.d(TAG, "onPurchase: error: " + response + " " + e.getMessage());
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (billingClient != null) {
            // Each result is forwarded so the checkout can complete a pending purchase flow.
            billingClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The checkout is stopped before the superclass teardown runs.
        if (billingClient != null) {
            billingClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        // Like the page_view parameters in StartupInitializer, the screen name and class are the
        // simple and canonical class names.
        return Subscription.class.getSimpleName();
    }

    @Override
    public String getScreenClass() {
        return Subscription.class.getCanonicalName();
    }
}
