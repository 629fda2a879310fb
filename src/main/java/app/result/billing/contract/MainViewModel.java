package app.result.billing.contract;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import app.result.billing.event.DortaNorEvent;
import app.result.billing.state.BillingState;
import app.billing.BillingManager;

/**
 * A billing-aware screen's view model exposes the billing client, the subscription state and
 * screen event streams, intent handling and the purchase query.
 */
public interface MainViewModel {
   void queryPurchases();

   BillingManager getBillingClient();


   LiveData<BillingState> getSubscriptionState();

   LiveData<DortaNorEvent> getScreenEvents();

   void handleIntent(Intent intent);
}
