package app.result.billing.contract;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import app.result.billing.event.DortaNorEvent;
import app.result.billing.state.BillingState;
import app.billing.BillingManager;

/**
 * A billing-aware screen's view model exposes the billing client, the dialog and screen event
 * streams, intent handling and close.
 */
public interface MainViewModel {
   void close();

   BillingManager getBillingClient();


   LiveData<BillingState> getDialogEvents();

   LiveData<DortaNorEvent> getScreenEvents();

   void handleIntent(Intent intent);
}
