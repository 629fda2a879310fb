package app.result.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import app.billing.result.PurchaseResult;
import app.prefs.WifiPrefsStore;
import app.result.billing.event.DortaNorEvent;
import d.q.r;

import java.util.Arrays;
import java.util.List;

/**
 * Mirrors each billing result into the store's subscription flag and screen events.
 */
public final class BillingObserver implements r {
   public final SecurityStateStore viewModel;

   @Override
   public final void a(Object value) {
      SecurityStateStore store = this.viewModel;
      PurchaseResult result = (PurchaseResult)value;
      // A null result is ignored and changes no state.
      if(result != null) {
         String tag = SecurityStateStore.TAG;
         Log.d(tag, "handleBillingWrapper: fired");
         Purchase.a purchasesResult = result.purchase;
         if(purchasesResult != null) {
            Log.d(tag, "handlePurchaseResult: result: " + purchasesResult);
            List<Purchase> purchases = purchasesResult.a;
            // Any non-empty purchase list counts as an active subscription, whatever the products
            // are.
            if(purchases != null && !purchases.isEmpty()) {
               Log.d(tag, "handleEnabledSubscription: purchases: " + Arrays.toString(purchases.toArray()));
               store.repository.setSubscriptionActive(true);
               store.updateSubscriptionState(true);
            } else {
               Log.d(tag, "handleDisabledSubscription: start");
               // The flag is cleared on every empty result, but the state update and dialog depend
               // on the bought flag.
               store.repository.setSubscriptionActive(false);
               // A subscription that was bought before but is gone now
               if(((WifiPrefsStore)store.repository.prefsStore).preferences.getBoolean("PREFS_KEY_IS_SUBSCRIPTION_BOUGHT", false)) {
                  store.updateSubscriptionState(false);
                  DortaNorEvent event = DortaNorEvent.SUBSCRIPTION_DIALOG;
                  store.screenEvents.i(event);
               }
            }
         } else {
            // The error branch only logs and leaves the subscription state unchanged.
            Throwable error = result.error;
            Log.d(tag, "handleError: error: " + error.getMessage());
         }
      }

   }

   public BillingObserver(SecurityStateStore viewModel) {
      this.viewModel = viewModel;
   }
}
