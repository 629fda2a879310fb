/*
 * Click handler that logs a "recommended_app_delete" event and opens MainActivity with a "run"
 * flag of true and a "type" of 4.
 */
package app.security.result.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.analytics.AnalyticsLogger;

public final class RecommendedAppDeleteClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        AnalyticsLogger.logEvent("recommended_app_delete");
        // Unlike the other recommendation handlers it does not reuse the activity's runIntent; it
        // builds a fresh holder whose only extra is "run" and copies that into the launch intent.
        Intent deleteExtras = new Intent();
        deleteExtras.putExtra("run", true);
        Intent mainIntent = MainActivity.createIntent(activity.getApplicationContext());
        mainIntent.putExtras(deleteExtras);
        mainIntent.putExtra("type", 4);
        activity.startActivity(mainIntent);
    }

    public RecommendedAppDeleteClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
