/*
 * Sends a tap on a row's arrow to the adapter's listener as onAppItemClick, with the item bound to
 * that row.
 */
package app.security.result;

import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.model.AppRiskInfo;

public final class HighRiskDetailClickListener implements View.OnClickListener {
    public final HighRiskAppsAdapter adapter;
    public final AppRiskInfo item;

    /**
     * The listener is read at tap time and must be a SecurityResultActivity, otherwise the cast
     * throws ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        HighRiskAppsAdapter adapter = this.adapter;
        AppRiskInfo item = this.item;
        ((SecurityResultActivity) adapter.listener).onAppItemClick(item);
    }

    public HighRiskDetailClickListener(HighRiskAppsAdapter highRiskAppsAdapter, AppRiskInfo appRiskInfo) {
        this.adapter = highRiskAppsAdapter;
        this.item = appRiskInfo;
    }
}
