/*
 * Handles the Wi-Fi button. Before Android 10 (Q) it flips the radio directly through the
 * fragment's WifiManager, and from Q on it opens the system Wi-Fi settings panel instead.
 */
package app.ui.buttons.listeners;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.dranolin.phonekeeper.ui.buttons.ButtonsFragment;

import app.analytics.AnalyticsLogger;

public final class WifiClickListener implements View.OnClickListener {
    public final ButtonsFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.logEvent("wifi");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (fragment.wifiManager.isWifiEnabled()) {
                fragment.wifiManager.setWifiEnabled(false);
            } else {
                fragment.wifiManager.setWifiEnabled(true);
            }
        } else {
            // From Q on, setWifiEnabled is never called here; the user changes the state in the
            // panel.
            fragment.startActivity(new Intent(Settings.Panel.ACTION_WIFI));
        }
    }

    public WifiClickListener(ButtonsFragment fragment) {
        this.fragment = fragment;
    }
}
