/*
 * Click listener that repeats the same usage-stats permission request on every tap and keeps no
 * state of its own.
 */
package app.rocket;

import android.view.View;

import com.dranolin.phonekeeper.ui.rocket.RocketFragment;

import app.cleaner.permission.PermissionType;
import app.analytics.AnalyticsLogger;

/**
 * Asks for the USAGE_STATS permission through AnalyticsLogger.requestPermission with
 * fragment.requireContext().
 */
public final class RocketSnackAction implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // requireContext() throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        AnalyticsLogger.requestPermission(fragment.requireContext(), PermissionType.USAGE_STATS);
    }

    public final RocketFragment fragment;

    public RocketSnackAction(RocketFragment fragment) {
        this.fragment = fragment;
    }
}
