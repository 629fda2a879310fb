/*
 * Click handler that asks for the WRITE_SETTINGS permission through
 * AnalyticsLogger.requestPermission, using the TemperatureFragment's context.
 */
package app.temperature;

import android.view.View;

import app.analytics.AnalyticsLogger;
import app.cleaner.permission.PermissionType;

import com.dranolin.phonekeeper.ui.temperature.TemperatureFragment;

public final class WriteSettingsClickListener implements View.OnClickListener {

    public final TemperatureFragment fragment;

    public WriteSettingsClickListener(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes requireContext() and the WRITE_SETTINGS permission type to requestPermission on each click.
     */
    @Override
    public final void onClick(View v) {
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        AnalyticsLogger.requestPermission(fragment.requireContext(), PermissionType.WRITE_SETTINGS);
    }

}
