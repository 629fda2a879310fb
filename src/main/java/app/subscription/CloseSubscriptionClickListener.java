/*
 * Closes the subscription screen. onClick opens MainActivity, finishes the subscription activity
 * and then logs subs_close_window.
 */
package app.subscription;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.subscription.Subscription;

import app.analytics.AnalyticsLogger;

public final class CloseSubscriptionClickListener implements View.OnClickListener {
    public CloseSubscriptionClickListener(Subscription activity) {
        super();
        this.subscription = activity;
    }
    @Override
    final public void onClick(View view) {
        Activity subscription = this.subscription;
        final Intent intent = new Intent(subscription, MainActivity.class);
        // Copying the extras passes whatever the subscription screen was launched with on to
        // MainActivity.
        intent.putExtras(subscription.getIntent());
        subscription.startActivity(intent);
        subscription.finish();
        AnalyticsLogger.logEvent("subs_close_window");
    }
    public final Subscription subscription;
}
