package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardFragment;

public final class MidClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;

    /**
     * Mode values across the three listeners are High 0, Mid 1, Low 2. Each logs its event name
     * and stores the mode before calling applySelectedMode.
     */
    @Override
    public final void onClick(View view) {
        e.e.b.e.a.l("ultra_mode");
        dashboard.selectedMode = 1;
        dashboard.applySelectedMode();
    }

    public MidClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
