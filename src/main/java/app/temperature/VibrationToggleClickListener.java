/*
 * Toggles the system vibrate-when-ringing setting on tap. It logs the event and switches the tick
 * icon between green for on and grey for off.
 */
package app.temperature;

import android.provider.Settings;
import android.view.View;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import app.analytics.AnalyticsLogger;
import mobile.guru.app.R;

public final class VibrationToggleClickListener implements View.OnClickListener {
    public final TemperatureProcessFragment fragment;

    // Flips the system "vibrate when ringing" setting and updates the tick icon.
    @Override
    public final void onClick(View view) {
        TemperatureProcessFragment fragment = this.fragment;
        AnalyticsLogger.logEvent("vibro_set_mode");
        // Only the stored value 1 counts as on. A missing key reads as the default 0, so any other
        // value is treated as off and flips to 1.
        if (Settings.System.getInt(fragment.requireContext().getContentResolver(), "vibrate_when_ringing", 0) == 1) {
            fragment.vibrationTick.setImageResource(R.drawable.tick_grey);
            // Writing Settings.System needs the WRITE_SETTINGS grant. Without it, putInt throws
            // SecurityException after the icon has already changed.
            Settings.System.putInt(fragment.requireActivity().getContentResolver(), "vibrate_when_ringing", 0);
        } else {
            fragment.vibrationTick.setImageResource(R.drawable.tick_green);
            Settings.System.putInt(fragment.requireActivity().getContentResolver(), "vibrate_when_ringing", 1);
        }
    }

    public VibrationToggleClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }
}
