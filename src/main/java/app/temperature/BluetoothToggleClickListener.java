/*
 * Toggles the Bluetooth adapter from the fragment's Bluetooth row and updates its tick icon: grey
 * when turning Bluetooth off, green when turning it on. It logs the same "bluetooth_set_mode"
 * event as the Bluetooth settings listener.
 */
package app.temperature;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import app.analytics.AnalyticsLogger;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import java.util.Objects;

import mobile.guru.app.R;

public final class BluetoothToggleClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public BluetoothToggleClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(fragment);
        AnalyticsLogger.logEvent("bluetooth_set_mode");

        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter, meaning no Bluetooth hardware, takes the else branch: the tick still
        // turns green, but the null check there skips enable().
        if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            // The icon changes at once, while the adapter's enable and disable calls finish
            // asynchronously.
            fragment.bluetoothTick.setImageResource(R.drawable.tick_grey);
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.disable();
            }
        } else {
            fragment.bluetoothTick.setImageResource(R.drawable.tick_green);
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        }
    }
}
