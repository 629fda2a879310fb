/*
 * Click handler on the result screen that logs a "subs_head_icon" event and opens the Subscription
 * activity for a result under request code 555.
 */
package app.security.result.listeners;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.subscription.Subscription;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.analytics.AnalyticsLogger;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultActivity activity = this.activity;
        AnalyticsLogger.logEvent("subs_head_icon");
        // DescriptionSubscriptionClickListener uses the same event name and request code, so these
        // alone do not tell the two screens apart.
        activity.startActivityForResult(new Intent(activity, Subscription.class), 555);
    }

    public SubscriptionClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
