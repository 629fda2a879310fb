/*
 * Logs a mobile_network analytics event and opens the system data roaming settings screen from the
 * buttons fragment. A device with no activity for that action gets a short not-supported toast
 * instead of a crash.
 */
package app.ui.buttons.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.dranolin.phonekeeper.ui.buttons.ButtonsFragment;

import app.analytics.AnalyticsLogger;

import mobile.guru.app.R;

public final class NetworkClickListener implements View.OnClickListener {
    public final ButtonsFragment fragment;

    @Override
    public final void onClick(View view) {
        // The event is logged before the launch, so it is recorded even when the screen cannot
        // open.
        AnalyticsLogger.logEvent("mobile_network");

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(fragment.requireContext(), R.string.not_support, Toast.LENGTH_SHORT).show();
        }
    }

    public NetworkClickListener(ButtonsFragment fragment) {
        this.fragment = fragment;
    }
}
