/*
 * Trusts every checked app in the medium-risk list and refreshes the result screen. Each checked
 * entry gets trust 1, is saved through the view model's danger store and is removed from
 * activity.mediumRiskApps; if none was checked the delete error dialog is shown. Either way the
 * adapter, both count labels, the problem total, the medium-risk section's visibility and the safe
 * or danger state are redrawn.
 */
package app.security.result.listeners;

import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import java.util.Iterator;

import app.dao.AppDaoImpl;
import app.model.AppRiskInfo;
import app.cleaner.ViewUtils;
import app.analytics.AnalyticsLogger;
import mobile.guru.app.R;

public final class TrustMediumRiskClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultActivity activity = this.activity;
        AnalyticsLogger.logEvent("av_trust_list");
        boolean noneSelected = true;
        // An explicit Iterator is used so entries can be removed mid-loop; removing through the
        // list itself would throw ConcurrentModificationException.
        Iterator<AppRiskInfo> iterator = activity.mediumRiskApps.iterator();
        while (iterator.hasNext()) {
            AppRiskInfo appRiskInfo = iterator.next();
            if (appRiskInfo.isChecked) {
                noneSelected = false;
                appRiskInfo.trust = 1;
                ((AppDaoImpl) activity.viewModel.getDangerStore()).updateApp(appRiskInfo);
                // Each entry is saved before it is removed, so an app leaves the on-screen list
                // only after its update call.
                iterator.remove();
            }
        }
        if (noneSelected) {
            activity.showDeleteErrorDialog();
        }
        activity.mediumAppsAdapter.setItems(activity.mediumRiskApps);
        activity.problemsText.setText(String.valueOf(activity.viewModel.getProblemCount()));
        // The high label is rewritten too, but only the medium-risk section's visibility is
        // recomputed below.
        activity.highRiskText.setText(activity.getString(R.string.apps_risk, String.valueOf(activity.highAppsAdapter.getItemCount())));
        activity.mediumRiskText.setText(activity.getString(R.string.apps_risk, String.valueOf(activity.mediumAppsAdapter.getItemCount())));
        boolean empty = activity.mediumAppsAdapter.getItemCount() == 0;
        ViewUtils.setVisible(activity.mediumRiskGroup, !empty);
        ViewUtils.setVisible(activity.mediumView, !empty);
        ViewUtils.setVisible(activity.mediumAppsList, !empty);
        if (activity.viewModel.getProblemCount() == 0) {
            activity.showSafeState();
        } else {
            activity.showDangerState();
        }
    }

    public TrustMediumRiskClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
