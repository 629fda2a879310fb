/*
 * Click handler on the description screen that logs a "subs_head_icon" event and opens the
 * Subscription activity for a result.
 */
package app.security.result.listeners;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.subscription.Subscription;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultDescriptionActivity;

import app.analytics.AnalyticsLogger;

public final class DescriptionSubscriptionClickListener implements View.OnClickListener {
    public final SecurityResultDescriptionActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultDescriptionActivity activity = this.activity;
        AnalyticsLogger.logEvent("subs_head_icon");
        // Request code 555 is what this activity's onActivityResult receives when Subscription
        // returns; SubscriptionClickListener uses the same code.
        activity.startActivityForResult(new Intent(activity, Subscription.class), 555);
    }

    public DescriptionSubscriptionClickListener(SecurityResultDescriptionActivity activity) {
        this.activity = activity;
    }
}
