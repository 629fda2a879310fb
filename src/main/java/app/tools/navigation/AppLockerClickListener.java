/*
 * Logs an app-locker open event, then navigates to the app-locker destination with no arguments.
 */
package app.tools.navigation;

import android.view.View;

import com.dranolin.phonekeeper.ui.tools.ToolsFragment;

import app.analytics.AnalyticsLogger;

import mobile.guru.app.R;

public final class AppLockerClickListener implements View.OnClickListener {

    public final ToolsFragment fragment;

    public AppLockerClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsLogger.logEvent("locker_open");
        // findNavController throws if the tapped view is not inside a navigation host.
        androidx.navigation.Navigation.findNavController(v).navigate(R.id.navigation_app_locker, null);
    }
}
