/*
 * Logs the "bluetooth_set_mode" event and opens the system Bluetooth settings screen for a result,
 * with request code 0.
 */
package app.temperature;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.analytics.AnalyticsLogger;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import java.util.Objects;

public final class BluetoothSettingsClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public BluetoothSettingsClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(fragment);
        AnalyticsLogger.logEvent("bluetooth_set_mode");

        // This request code 0 is the same one the display and sound settings listeners use, so the
        // code does not tell these screens apart.
        fragment.startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 0);
    }
}
