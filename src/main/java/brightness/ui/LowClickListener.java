/*
 * Click handler that logs an event, stores mode 2 in the dashboard's optimizeMode, and only then
 * calls startOptimization.
 */
package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardFragment;

import app.analytics.AnalyticsLogger;

public final class LowClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.logEvent("extreme_mode");
        dashboard.optimizeMode = 2;
        dashboard.startOptimization();
    }

    public LowClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
