package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardFragment;

public final class HighClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;


    /**
     * Stores mode 0 with the "normal_mode" event; see MidClickListener for the value scheme.
     */
    @Override
    public final void onClick(View view) {
        e.e.b.e.a.l("normal_mode");
        dashboard.selectedMode = 0;
        dashboard.applySelectedMode();
    }

    public HighClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
