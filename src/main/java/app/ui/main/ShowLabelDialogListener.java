package app.ui.main;

import android.os.Bundle;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;

import app.permission.PermissionDialogFragment;

import java.util.Objects;

public final class ShowLabelDialogListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShowLabelDialogListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        e.e.b.e.a.l("access");
        final d.u.j_2 destination = activity.navController.c();
        // A null current destination or label throws NullPointerException here, before any dialog
        // or bundle is created.
        Objects.requireNonNull(destination);
        final CharSequence label = destination.e_4;
        Objects.requireNonNull(label);
        final String labelText = label.toString();
        final PermissionDialogFragment dialog = new PermissionDialogFragment();
        final Bundle arguments = new Bundle();
        // The key "label" is the only argument put in the bundle.
        arguments.putString("label", labelText);
        dialog.s0(arguments);
        dialog.D0(activity.o(), null);
    }
}
