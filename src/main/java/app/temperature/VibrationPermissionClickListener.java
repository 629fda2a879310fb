/*
 * Logs "vibro_set_mode" and opens the system sound settings for a result with request code 0.
 */
package app.temperature;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.analytics.AnalyticsLogger;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import java.util.Objects;

public final class VibrationPermissionClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public VibrationPermissionClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(fragment);
        AnalyticsLogger.logEvent("vibro_set_mode");
        // Vibration itself is not changed here; the user adjusts it in the sound settings screen,
        // and the fragment gets the result through request code 0.
        fragment.startActivityForResult(new Intent(Settings.ACTION_SOUND_SETTINGS), 0);
    }
}
