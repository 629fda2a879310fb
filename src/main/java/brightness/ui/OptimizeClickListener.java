package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardFragment;

import mobile.guru.app.R;

public final class OptimizeClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;

    @Override
    public final void onClick(View view) {
        // The action id starts from navigation_battery, hence the destination check. An
        // IllegalArgumentException is printed rather than crashing the click.
        try {
            if (dashboard.navController.c().c == R.id.navigation_battery) {
                e.e.b.e.a.l("smart_optimize");
                dashboard.navController.d(R.id.action_navigation_battery_to_navigation_dashboard_regime, null);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public OptimizeClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
