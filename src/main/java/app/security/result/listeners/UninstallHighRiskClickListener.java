/*
 * Starts a system uninstall request for each checked app in the high-risk list, logging
 * "av_delete_list" first; if nothing is checked it shows the delete error dialog. The list itself
 * is not changed here.
 */
package app.security.result.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.model.AppRiskInfo;
import app.analytics.AnalyticsLogger;

public final class UninstallHighRiskClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultActivity activity = this.activity;
        AnalyticsLogger.logEvent("av_delete_list");
        boolean noneSelected = true;
        for (AppRiskInfo appRiskInfo : activity.highRiskApps) {
            if (appRiskInfo.isChecked) {
                noneSelected = false;
                Intent uninstallIntent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
                uninstallIntent.setData(Uri.parse("package:" + appRiskInfo.packageName));
                uninstallIntent.putExtra("android.intent.extra.RETURN_RESULT", true);
                // Each checked app starts its own uninstall activity, all under request code 112
                // with RETURN_RESULT set, so one tap can queue several prompts whose results share
                // that code.
                activity.startActivityForResult(uninstallIntent, 112);
            }
        }
        if (noneSelected) {
            activity.showDeleteErrorDialog();
        }
    }

    public UninstallHighRiskClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
