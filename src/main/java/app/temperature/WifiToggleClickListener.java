/*
 * Handles the Wi-Fi row. Below Android 10 (Q) it flips Wi-Fi directly through the fragment's
 * WifiManager; from Android 10 on it opens the system Wi-Fi panel.
 */
package app.temperature;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.cleaner.DeviceStateUtils;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import java.util.Objects;

public final class WifiToggleClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public WifiToggleClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(fragment);
        Log.d(TemperatureProcessFragment.TAG, "onCreateView: wifi_l clicked");

        AnalyticsLogger.logEvent("wifi_set_mode");

        // From Q on, setWifiEnabled no longer changes the state for ordinary apps, so the settings
        // panel is the way left to toggle Wi-Fi.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            fragment.wifiManager.setWifiEnabled(!DeviceStateUtils.isWifiEnabled(fragment.requireContext()));
        } else {
            fragment.startActivity(new Intent(Settings.Panel.ACTION_WIFI));
        }
    }

}
