/*
 * Observer that refreshes the security result screen whenever a new scan list arrives. Each update
 * runs the list through the activity's two filter methods, hands the activity's highRiskApps and
 * mediumRiskApps to their adapters, rewrites both count labels and the problem total, then shows
 * or hides each section and switches the screen between its safe and danger states.
 */
package app.security.result.listeners;

import androidx.lifecycle.Observer;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import java.util.ArrayList;

import app.cleaner.ViewUtils;
import mobile.guru.app.R;

public final class RiskListObserver implements Observer {
    public final SecurityResultActivity activity;

    @Override
    public final void onChanged(Object result) {
        SecurityResultActivity activity = this.activity;
        // The observer is untyped, so the value is cast; anything other than an ArrayList throws
        // ClassCastException here.
        ArrayList list = (ArrayList) result;
        activity.filterHighRisk(list);
        activity.filterMediumRisk(list);
        activity.highAppsAdapter.setItems(activity.highRiskApps);
        activity.mediumAppsAdapter.setItems(activity.mediumRiskApps);
        // Counts are read from the adapters after setItems, so the labels show what the lists now
        // hold.
        activity.highRiskText.setText(activity.getString(R.string.apps_risk, String.valueOf(activity.highAppsAdapter.getItemCount())));
        activity.mediumRiskText.setText(activity.getString(R.string.apps_risk, String.valueOf(activity.mediumAppsAdapter.getItemCount())));
        activity.problemsText.setText(String.valueOf(activity.viewModel.getProblemCount()));
        // A section's group, view and list are shown or hidden together, keyed on its adapter's
        // getItemCount() being zero.
        boolean mediumEmpty = activity.mediumAppsAdapter.getItemCount() == 0;
        boolean highEmpty = activity.highAppsAdapter.getItemCount() == 0;
        ViewUtils.setVisible(activity.highRiskGroup, !highEmpty);
        ViewUtils.setVisible(activity.highView, !highEmpty);
        ViewUtils.setVisible(activity.highAppsList, !highEmpty);
        ViewUtils.setVisible(activity.mediumRiskGroup, !mediumEmpty);
        ViewUtils.setVisible(activity.mediumView, !mediumEmpty);
        ViewUtils.setVisible(activity.mediumAppsList, !mediumEmpty);
        // The overall state is chosen from the view model's problem count rather than from the
        // adapter sizes.
        if (activity.viewModel.getProblemCount() == 0) {
            activity.showSafeState();
        } else {
            activity.showDangerState();
        }
    }

    public RiskListObserver(SecurityResultActivity securityResultActivity) {
        this.activity = securityResultActivity;
    }
}
