/*
 * Click handler that logs a "recommended_cool_cpu" event and then opens MainActivity with the
 * result activity's runIntent extras plus a "type" of 3.
 */
package app.security.result.listeners;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.analytics.AnalyticsLogger;

public final class CoolCpuClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultActivity activity = this.activity;
        AnalyticsLogger.logEvent("recommended_cool_cpu");
        Intent intent = MainActivity.createIntent(activity.getBaseContext());
        intent.putExtras(activity.runIntent);
        // Set after putExtras, so this "type" replaces any "type" carried in runIntent.
        intent.putExtra("type", 3);
        activity.startActivity(intent);
    }

    public CoolCpuClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
