/*
 * Handles a tap on a row's checkbox by copying its current checked state onto every entry of the
 * activity's mediumRiskApps with the same packageName as the row item. Those entries end up with
 * the state the checkbox shows. The adapter's listener must be the SecurityResultActivity that
 * holds the list.
 */
package app.security.result;

import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.model.AppRiskInfo;

public final class MediumRiskGroupCheckListener implements View.OnClickListener {
    public final MediumRiskAppsAdapter adapter;
    public final AppRiskInfo item;
    public final int position;
    public final MediumRiskAppsAdapter.ResultViewHolder holder;

    @Override
    public final void onClick(View view) {
        MediumRiskAppsAdapter adapter = this.adapter;
        AppRiskInfo item = this.item;
        MediumRiskAppsAdapter.ResultViewHolder holder = this.holder;
        MediumRiskAppsAdapter.ResultListener listener = adapter.listener;
        String packageName = item.packageName;
        // CompoundButton.performClick toggles before calling click listeners, so this is the new
        // state: tapping a checked box gives false.
        boolean isChecked = holder.checkBox.isChecked();
        SecurityResultActivity activity = (SecurityResultActivity) listener;
        if (activity.mediumRiskApps.size() > 0) {
            for (AppRiskInfo appRiskInfo : activity.mediumRiskApps) {
                // Entries that share the package all get the same value; an entry with a null
                // packageName throws NullPointerException here.
                if (appRiskInfo.packageName.equals(packageName)) {
                    appRiskInfo.isChecked = isChecked;
                }
            }
        }
    }

    public MediumRiskGroupCheckListener(MediumRiskAppsAdapter mediumRiskAppsAdapter, AppRiskInfo appRiskInfo, int position, MediumRiskAppsAdapter.ResultViewHolder holder) {
        this.adapter = mediumRiskAppsAdapter;
        this.item = appRiskInfo;
        this.position = position;
        this.holder = holder;
    }
}
