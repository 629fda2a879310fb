/*
 * Logs "rotate_set_mode" and, from the fragment's rotation row, opens the system display settings
 * for a result with request code 0.
 */
package app.temperature;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.analytics.AnalyticsLogger;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import java.util.Objects;

public final class RotationPermissionClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public RotationPermissionClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(fragment);
        AnalyticsLogger.logEvent("rotate_set_mode");

        // RotationToggleClickListener logs the same event name, so analytics cannot tell these two
        // paths apart.
        fragment.startActivityForResult(new Intent(Settings.ACTION_DISPLAY_SETTINGS), 0);
    }
}
