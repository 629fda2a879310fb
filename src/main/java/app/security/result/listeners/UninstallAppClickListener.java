/*
 * Click handler on the description screen that logs an "av_delete" event and asks the system to
 * uninstall the app described by the activity's scanResult.
 */
package app.security.result.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultDescriptionActivity;

import app.analytics.AnalyticsLogger;

public final class UninstallAppClickListener implements View.OnClickListener {
    public final SecurityResultDescriptionActivity activity;

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.logEvent("av_delete");
        Intent uninstall = new Intent("android.intent.action.UNINSTALL_PACKAGE");
        uninstall.setData(Uri.parse("package:" + this.activity.scanResult.packageName));
        // RETURN_RESULT asks the system uninstaller to report success or failure back, which
        // arrives in onActivityResult under request code 112.
        uninstall.putExtra("android.intent.extra.RETURN_RESULT", true);
        this.activity.startActivityForResult(uninstall, 112);
    }

    public UninstallAppClickListener(SecurityResultDescriptionActivity activity) {
        this.activity = activity;
    }
}
