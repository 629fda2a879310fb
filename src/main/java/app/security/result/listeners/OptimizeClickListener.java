/*
 * Click handler that logs a "recommended_optimize" event and opens MainActivity with the result
 * activity's runIntent extras and a "type" of 1.
 */
package app.security.result.listeners;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.analytics.AnalyticsLogger;

public final class OptimizeClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultActivity activity = this.activity;
        AnalyticsLogger.logEvent("recommended_optimize");
        Intent optimizeIntent = MainActivity.createIntent(activity.getBaseContext());
        optimizeIntent.putExtras(activity.runIntent);
        // Written after the copied extras, so this value replaces any "type" that runIntent
        // carried.
        optimizeIntent.putExtra("type", 1);
        activity.startActivity(optimizeIntent);
    }

    public OptimizeClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
