package app.result.billing;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.analytics.AnalyticsLogger;
import app.billing.BillingManager;
import app.prefs.PrefsManager;
import app.result.billing.contract.MainViewModel;
import app.result.billing.event.DortaNorEvent;
import app.result.billing.state.BillingState;

/**
 * The main screen's shared view model: every screen of MainActivity gets the same instance. It
 * carries the screen events (tool taps, subscription dialog) to MainActivity and keeps the
 * subscription state from the billing manager.
 */
public class MainActivityViewModel extends AndroidViewModel implements MainViewModel {

   public static final String TAG = "SecurityStateStore";

   public final PrefsManager repository;
   public final BillingManager billingManager;
   public final BillingObserver billingObserver;
   public final MutableLiveData<DortaNorEvent> screenEvents = new MutableLiveData<>();
   public final MutableLiveData<BillingState> subscriptionState = new MutableLiveData<>();
   /**
    * True while a tool screen is shown, false on the home screen.
    */
   public boolean active;

   public MainActivityViewModel(Application application) {
      super(application);
      repository = PrefsManager.getInstance();
      billingManager = new BillingManager(application);
      billingObserver = new BillingObserver(this);
      billingManager.getPurchases().observeForever(billingObserver);
   }

   /**
    * Asks the billing manager for the subscriptions again; each answer reaches BillingObserver.
    */
   @Override
   public void queryPurchases() {
      billingManager.queryPurchases();
   }

   @Override
   public BillingManager getBillingClient() {
      return billingManager;
   }

   @Override
   public LiveData<BillingState> getSubscriptionState() {
      return subscriptionState;
   }

   @Override
   public LiveData<DortaNorEvent> getScreenEvents() {
      return screenEvents;
   }

   /**
    * A launch from a notification carries the event of its tap, which is logged once here.
    */
   @Override
   public void handleIntent(Intent intent) {
      String event = intent.getStringExtra("KEY_ARGUMENT_EVENT");
      if (event != null) {
         Log.d(TAG, "handleIntent: event: " + event);
         AnalyticsLogger.logEvent(event);
      }
   }

   public void updateSubscriptionState(boolean subscribed) {
      BillingState state = new BillingState();
      state.subscribed = subscribed;
      subscriptionState.postValue(state);
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   @Override
   protected void onCleared() {
      billingManager.getPurchases().removeObserver(billingObserver);
      super.onCleared();
   }
}
