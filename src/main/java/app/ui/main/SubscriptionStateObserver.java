/*
 * On each BillingState, it shows the back button for subscribers and the menu button for everyone
 * else, always passing opposite flags so the two buttons swap.
 */
package app.ui.main;

import com.dranolin.phonekeeper.MainActivity;

import androidx.lifecycle.Observer;

import app.cleaner.ViewUtils;
import app.result.billing.state.BillingState;

public final class SubscriptionStateObserver implements Observer {
    public final MainActivity activity;

    public SubscriptionStateObserver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object value) {

        final BillingState state = (BillingState) value;
        ViewUtils.setVisible(activity.menuButton, !state.subscribed);
        ViewUtils.setVisible(activity.backButton, state.subscribed);
    }
}
