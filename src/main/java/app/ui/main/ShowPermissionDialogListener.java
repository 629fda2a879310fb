/*
 * Handles the access button: logs access, then opens a PermissionDialogFragment whose arguments
 * carry the current nav destination's label under the key label.
 */
package app.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavDestination;

import com.dranolin.phonekeeper.MainActivity;

import app.analytics.AnalyticsLogger;
import app.permission.PermissionDialogFragment;

import java.util.Objects;

public final class ShowPermissionDialogListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShowPermissionDialogListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AnalyticsLogger.logEvent("access");
        final NavDestination destination = activity.navController.getCurrentDestination();
        // Throws NullPointerException when the graph has no current destination or the destination
        // has no label, before any dialog is created.
        Objects.requireNonNull(destination);
        final CharSequence label = destination.getLabel();
        Objects.requireNonNull(label);
        final String labelText = label.toString();
        final PermissionDialogFragment dialog = new PermissionDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("label", labelText);
        dialog.setArguments(arguments);
        // With a null tag, the fragment cannot be looked up by tag later.
        dialog.show(activity.getSupportFragmentManager(), null);

    }
}
