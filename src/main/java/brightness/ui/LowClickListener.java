package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardFragment;

public final class LowClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;

    /**
     * Stores mode 2 with the "extreme_mode" event; see MidClickListener for the value scheme.
     */
    @Override
    public final void onClick(View view) {
        e.e.b.e.a.l("extreme_mode");
        dashboard.selectedMode = 2;
        dashboard.applySelectedMode();
    }

    public LowClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
