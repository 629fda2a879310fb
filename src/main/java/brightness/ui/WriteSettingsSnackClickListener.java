/*
 * Asks for the write-settings permission on click, using the dashboard's context. requireContext
 * throws IllegalStateException if the fragment is not attached at that moment.
 */
package brightness.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.dashboard.DashboardFragment;

import app.analytics.AnalyticsLogger;
import app.cleaner.permission.PermissionType;

public final class WriteSettingsSnackClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.requestPermission(dashboard.requireContext(), PermissionType.WRITE_SETTINGS);
    }

    public WriteSettingsSnackClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }
}
