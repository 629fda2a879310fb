/*
 * Handles the delete button. It logs an analytics event, then asks the fragment to uninstall every
 * listed app whose installed (selected) flag is set, in list order. When nothing is selected it
 * shows an alert with an OK button instead.
 */
package app.apps.ui;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dranolin.phonekeeper.ui.apps.AppsFragment;

import app.analytics.AnalyticsLogger;
import app.appinfo.AppDetails;

import mobile.guru.app.R;

public final class DeleteAppsListener implements View.OnClickListener {

    public final AppsFragment fragment;

    public DeleteAppsListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsLogger.logEvent("app_delete");
        // Stays true when no app is selected, including when listedApps is empty.
        boolean noneSelected = true;
        for (AppDetails app : fragment.listedApps) {
            if (app.installed) {
                noneSelected = false;
                // Sends one uninstall request per selected app; this loop does not clear the
                // selection flags.
                fragment.uninstallApp(app.title);
            }
        }
        Log.d(AppsFragment.TAG, "delete: " + noneSelected);
        if (noneSelected) {
            // requireContext throws if the fragment is no longer attached.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogTheme);
            builder.setTitle(R.string.apps_delete_error);
            DismissDialogListener dismissListener = new DismissDialogListener(fragment);
            builder.setPositiveButton(R.string.app_details_settings_ok, dismissListener);
            builder.create().show();
        }
    }
}
