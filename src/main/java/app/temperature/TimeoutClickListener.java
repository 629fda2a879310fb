/*
 * When the app may write system settings, cycles the screen-off timeout through the fragment's
 * waitingTimes list. Otherwise it opens the system screen that grants that permission to this
 * package. Each click logs "time_set_mode" first.
 */
package app.temperature;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.cleaner.DeviceStateUtils;
import app.cleaner.permission.PermissionType;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import java.util.Objects;

public final class TimeoutClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public TimeoutClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(fragment);
        AnalyticsLogger.logEvent("time_set_mode");

        // The timeout is narrowed to int so that contains and indexOf compare it as a boxed
        // Integer.
        int timeout = (int) DeviceStateUtils.getScreenOffTimeout(fragment.requireContext());

        boolean permitted = AnalyticsLogger.hasPermission(
                fragment.getContext(),
                PermissionType.WRITE_SETTINGS);
        if (permitted) {
            // switch to the next timeout in the list, or back to the first one
            if (fragment.waitingTimes.contains(timeout) && fragment.waitingTimes.indexOf(timeout) < 6) {
                android.provider.Settings.System.putInt(fragment.requireContext().getContentResolver(),
                        android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                        fragment.waitingTimes.get(fragment.waitingTimes.indexOf(timeout)+1));
            } else {
                android.provider.Settings.System.putInt(fragment.requireContext().getContentResolver(),
                        android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                        fragment.waitingTimes.get(0));
            }
        } else {
            Intent permissionIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            permissionIntent.setData(Uri.parse("package:" + fragment.requireActivity().getPackageName()));
            // FLAG_ACTIVITY_NEW_TASK opens the write-settings screen in its own task.
            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            fragment.startActivity(permissionIntent);
        }
    }
}
