/*
 * Click handler that logs a "recommended_cleaner" analytics event and a "mem_clean" log line, then
 * opens MainActivity carrying runIntent's extras and a "type" of 7.
 */
package app.security.result.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.analytics.AnalyticsLogger;

public final class RecommendedCleanerClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultActivity activity = this.activity;
        AnalyticsLogger.logEvent("recommended_cleaner");
        Log.i(SecurityResultActivity.TAG, "mem_clean");
        Intent intent = MainActivity.createIntent(activity.getApplicationContext());
        intent.putExtras(activity.runIntent);
        // runIntent's extras are copied first, so the "type" written here takes precedence over
        // any copied value.
        intent.putExtra("type", 7);
        activity.startActivity(intent);
    }

    public RecommendedCleanerClickListener(SecurityResultActivity securityResultActivity) {
        this.activity = securityResultActivity;
    }
}
