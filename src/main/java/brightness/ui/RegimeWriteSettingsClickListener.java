package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardRegimeFragment;

import app.cleaner.permissions.PermissionType;

public final class RegimeWriteSettingsClickListener implements View.OnClickListener {
    public final DashboardRegimeFragment regimeFragment;

    /**
     * Same permission hand-off as WriteSettingsSnackClickListener, from the regime screen.
     */
    @Override
    public final void onClick(View view) {
        e.e.b.e.a.P(regimeFragment.m(), PermissionType.WRITE_SETTINGS);
    }

    public RegimeWriteSettingsClickListener(DashboardRegimeFragment regimeFragment) {
        this.regimeFragment = regimeFragment;
    }
}
