/*
 * Reacts to each purchase result posted to the view model's LiveData and keeps the premium flag
 * and subscription state in step with it. A non-empty purchase list marks the user premium and
 * subscribed. An empty or missing list clears premium; if a subscription was recorded as bought,
 * it also clears the subscription state and asks the screen to show the subscription dialog. A
 * result with no purchase data only logs its error.
 */
package app.result.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import app.billing.result.PurchaseResult;
import app.prefs.PrefsStore;
import app.result.billing.event.DortaNorEvent;
import androidx.lifecycle.Observer;

import java.util.Arrays;
import java.util.List;

public final class BillingObserver implements Observer {
   public final MainActivityViewModel viewModel;

   @Override
   public final void onChanged(Object value) {
      MainActivityViewModel store = this.viewModel;
      PurchaseResult result = (PurchaseResult)value;
      if(result != null) {
         String tag = MainActivityViewModel.TAG;
         Log.d(tag, "handleBillingWrapper: fired");
         Purchase.PurchasesResult purchasesResult = result.purchase;
         if(purchasesResult != null) {
            Log.d(tag, "handlePurchaseResult: result: " + purchasesResult);
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if(purchases != null && !purchases.isEmpty()) {
               Log.d(tag, "handleEnabledSubscription: purchases: " + Arrays.toString(purchases.toArray()));
               store.repository.setPremium(true);
               store.updateSubscriptionState(true);
            } else {
               Log.d(tag, "handleDisabledSubscription: start");
               store.repository.setPremium(false);
               // A subscription that was bought before but is gone now
               if(((PrefsStore)store.repository.prefsReadable).sharedPreferences.getBoolean("PREFS_KEY_IS_SUBSCRIPTION_BOUGHT", false)) {
                  store.updateSubscriptionState(false);
                  DortaNorEvent event = DortaNorEvent.SUBSCRIPTION_DIALOG;
                  // postValue hands the event to the main thread, so observers receive it on a
                  // later pass rather than at once.
                  store.screenEvents.postValue(event);

               }
            }
         } else {
            Throwable error = result.error;
            Log.d(tag, "handleError: error: " + error.getMessage());
         }
      }

   }

   public BillingObserver(MainActivityViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
