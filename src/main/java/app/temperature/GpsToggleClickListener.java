/*
 * Logs an analytics event and opens the system location settings screen when the GPS toggle is
 * tapped.
 */
package app.temperature;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import app.analytics.AnalyticsLogger;

public final class GpsToggleClickListener implements View.OnClickListener {
    public final TemperatureProcessFragment fragment;

    // Opens the system location settings screen.
    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        AnalyticsLogger.logEvent("gps_set_mode");
        // The action string is the platform's location source settings action. Request code 0 is
        // what the fragment's onActivityResult receives when the user returns.
        fragment.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
    }

    public GpsToggleClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }
}
