/*
 * On click, navigates from the battery destination to the regime screen and logs the event; from
 * any other destination the click does nothing.
 */
package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardFragment;

import app.analytics.AnalyticsLogger;
import mobile.guru.app.R;

public final class OptimizeClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;

    @Override
    public final void onClick(View view) {
        // An IllegalArgumentException from navigate is caught and only printed, so a failed
        // navigation leaves the current screen in place.
        try {
            if (dashboard.navController.getCurrentDestination().getId() == R.id.navigation_battery) {
                AnalyticsLogger.logEvent("smart_optimize");
                dashboard.navController.navigate(R.id.action_navigation_battery_to_navigation_dashboard_regime, null);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public OptimizeClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
