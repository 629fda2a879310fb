package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardFragment;

import app.analytics.AnalyticsLogger;

public final class MidClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;

    /**
     * Mode values across the three listeners are High 0, Mid 1, Low 2. Each logs its event name
     * and stores the mode before calling startOptimization.
     */
    @Override
    public final void onClick(View view) {
        AnalyticsLogger.logEvent("ultra_mode");
        dashboard.optimizeMode = 1;
        dashboard.startOptimization();
    }

    public MidClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
