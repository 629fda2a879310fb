/*
 * Copies the checkbox's new checked state into the AppRiskInfo it was created with, so the flag
 * stays with the item when the row is rebound.
 */
package app.security.result;

import android.widget.CompoundButton;

import app.model.AppRiskInfo;

public final class MediumRiskItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AppRiskInfo item;

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        AppRiskInfo item = this.item;
        try {
            item.isChecked = isChecked;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MediumRiskItemCheckListener(AppRiskInfo appRiskInfo) {
        this.item = appRiskInfo;
    }
}
