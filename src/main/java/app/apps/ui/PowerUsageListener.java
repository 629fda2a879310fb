/*
 * Logs an analytics event, then opens the system battery usage screen if the device has one.
 */
package app.apps.ui;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.ui.apps.AppsFragment;

import app.analytics.AnalyticsLogger;

public final class PowerUsageListener implements View.OnClickListener {

    public final AppsFragment fragment;

    public PowerUsageListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsLogger.logEvent("app_energy_stat");
        Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        // resolveActivity checks for a matching screen first, since startActivity would throw
        // ActivityNotFoundException without one. If none exists, the tap only logs the event.
        if (fragment.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
            fragment.startActivity(intent);
        }
    }
}
