/*
 * Handles the header subscription icon: logs subs_head_icon, then starts the Subscription activity
 * for a result with request code 555, which Android returns to the activity's onActivityResult.
 */
package app.ui.main;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.subscription.Subscription;

import app.analytics.AnalyticsLogger;

public final class OpenSubscriptionListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenSubscriptionListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AnalyticsLogger.logEvent("subs_head_icon");

        activity.startActivityForResult(new Intent(activity, Subscription.class), 555);
    }
}
