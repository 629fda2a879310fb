/*
 * Click handler that writes an "optimize..." log line, logs a "recommended_smart_optimize" event
 * and opens MainActivity with "smart" set to true and a "type" of 6.
 */
package app.security.result.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.analytics.AnalyticsLogger;

public final class SmartOptimizeClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        Log.i(SecurityResultActivity.TAG, "optimize...");
        AnalyticsLogger.logEvent("recommended_smart_optimize");
        // No runIntent extras are copied here, unlike the optimize and cleaner handlers; the
        // launch intent carries only the two extras below.
        Intent smartIntent = MainActivity.createIntent(activity.getBaseContext());
        smartIntent.putExtra("smart", true);
        smartIntent.putExtra("type", 6);
        activity.startActivity(smartIntent);
    }

    public SmartOptimizeClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
