/*
 * Asks for the write-settings permission through AnalyticsLogger.requestPermission when the regime
 * fragment's view is clicked.
 */
package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardRegimeFragment;

import app.analytics.AnalyticsLogger;
import app.cleaner.permission.PermissionType;

public final class RegimeWriteSettingsClickListener implements View.OnClickListener {
    public final DashboardRegimeFragment regimeFragment;

    @Override
    public final void onClick(View view) {
        // Fragment.getContext returns null while the fragment is detached, and that value is
        // passed on unchanged.
        AnalyticsLogger.requestPermission(regimeFragment.getContext(), PermissionType.WRITE_SETTINGS);
    }

    public RegimeWriteSettingsClickListener(DashboardRegimeFragment regimeFragment) {
        this.regimeFragment = regimeFragment;
    }
}
