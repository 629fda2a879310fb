/*
 * Handles a tap on a row's checkbox by copying its current checked state onto every entry of the
 * activity's highRiskApps whose packageName equals the row item's. Those entries end up with the
 * state the checkbox shows. The adapter's listener must be the SecurityResultActivity that holds
 * the list.
 */
package app.security.result;

import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.model.AppRiskInfo;

public final class HighRiskGroupCheckListener implements View.OnClickListener {
    public final HighRiskAppsAdapter adapter;
    public final AppRiskInfo item;
    public final int position;
    public final HighRiskAppsAdapter.ResultViewHolder holder;

    @Override
    public final void onClick(View view) {
        HighRiskAppsAdapter adapter = this.adapter;
        AppRiskInfo item = this.item;
        HighRiskAppsAdapter.ResultViewHolder holder = this.holder;
        HighRiskAppsAdapter.ResultListener listener = adapter.listener;
        String packageName = item.packageName;
        // CompoundButton.performClick toggles before calling click listeners, so this reads the
        // new state: tapping an unchecked box gives true.
        boolean isChecked = holder.checkBox.isChecked();
        SecurityResultActivity activity = (SecurityResultActivity) listener;
        if (activity.highRiskApps.size() > 0) {
            for (AppRiskInfo appRiskInfo : activity.highRiskApps) {
                // Entries that share the package all get the same value; an entry with a null
                // packageName throws NullPointerException here.
                if (appRiskInfo.packageName.equals(packageName)) {
                    appRiskInfo.isChecked = isChecked;
                }
            }
        }
    }

    public HighRiskGroupCheckListener(HighRiskAppsAdapter highRiskAppsAdapter, AppRiskInfo appRiskInfo, int position, HighRiskAppsAdapter.ResultViewHolder resultViewHolder) {
        this.adapter = highRiskAppsAdapter;
        this.item = appRiskInfo;
        this.position = position;
        this.holder = resultViewHolder;
    }
}
