/*
 * Flips the system auto-rotate setting and the fragment's rotation tick: grey and 0 when rotation
 * was on, green and 1 when it was off.
 */
package app.temperature;

import android.provider.Settings;
import android.view.View;

import app.analytics.AnalyticsLogger;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import java.util.Objects;

import mobile.guru.app.R;

public final class RotationToggleClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public RotationToggleClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(fragment);
        AnalyticsLogger.logEvent("rotate_set_mode");

        // A missing setting reads as the default 0, so auto-rotate counts as off and the click
        // turns it on.
        boolean autoRotateEnabled =
                Settings.System.getInt(fragment.requireContext().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0)
                        == 1;

        if (autoRotateEnabled) {
            fragment.rotationTick.setImageResource(R.drawable.tick_grey);
            // Writing Settings.System needs the WRITE_SETTINGS permission, and without it putInt
            // throws a SecurityException; the tick image is set before the write.
            android.provider.Settings.System.putInt(fragment.requireActivity().getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
        } else {
            fragment.rotationTick.setImageResource(R.drawable.tick_green);
            android.provider.Settings.System.putInt(fragment.requireActivity().getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
        }
    }
}
