/*
 * Sends a tap on a row's container to the adapter's listener as onAppItemClick, the same call the
 * arrow makes.
 */
package app.security.result;

import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import app.model.AppRiskInfo;

public final class MediumRiskNameClickListener implements View.OnClickListener {
    public final MediumRiskAppsAdapter adapter;
    public final AppRiskInfo item;

    /**
     * The listener is read at tap time and must be a SecurityResultActivity, otherwise the cast
     * throws ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        MediumRiskAppsAdapter adapter = this.adapter;
        AppRiskInfo item = this.item;
        ((SecurityResultActivity) adapter.listener).onAppItemClick(item);
    }

    public MediumRiskNameClickListener(MediumRiskAppsAdapter mediumRiskAppsAdapter, AppRiskInfo appRiskInfo) {
        this.adapter = mediumRiskAppsAdapter;
        this.item = appRiskInfo;
    }
}
