/*
 * Selects mode 0 on the dashboard when clicked. It logs the event first and sets optimizeMode, so
 * the mode is already stored when startOptimization is called.
 */
package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardFragment;

import app.analytics.AnalyticsLogger;

public final class HighClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;


    @Override
    public final void onClick(View view) {
        AnalyticsLogger.logEvent("normal_mode");
        dashboard.optimizeMode = 0;
        dashboard.startOptimization();
    }

    public HighClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
