package app.apps.ui;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.dranolin.phonekeeper.ui.apps.AppsFragment;

import app.appinfo.AppDetails;

import mobile.guru.app.R;

public final class DeleteAppsListener implements View.OnClickListener {

    public final AppsFragment fragment;

    public DeleteAppsListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        e.e.b.e.a.l("app_delete");
        // installed marks a checked row; each checked app is passed to uninstallApp by its package
        // name.
        boolean noneSelected = true;
        for (AppDetails app : fragment.selectedApps) {
            if (app.installed) {
                noneSelected = false;
                fragment.uninstallApp(app.title);
            }
        }
        Log.d(AppsFragment.TAG, "delete: " + noneSelected);
        // With nothing checked, a dialog shows the apps_delete_error text with the ok button text.
        if (noneSelected) {
            d.b.c.d_2.a builder = new d.b.c.d_2.a(fragment.o0(), R.style.AlertDialogTheme);
            AlertController.b messageParams = builder.a;
            messageParams.d = messageParams.a.getText(R.string.apps_delete_error);
            DismissDialogListener dismissListener = new DismissDialogListener(fragment);
            AlertController.b buttonParams = builder.a;
            buttonParams.f = buttonParams.a.getText(R.string.app_details_settings_ok);
            builder.a.g = dismissListener;
            builder.a().show();
        }
    }
}
