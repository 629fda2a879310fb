/*
 * Makes a tap on the checkbox's container act as a tap on the checkbox: performClick toggles it
 * and runs its change and click listeners.
 */
package app.security.result;

import android.view.View;

public final class MediumRiskHeaderClickListener implements View.OnClickListener {
    public final MediumRiskAppsAdapter.ResultViewHolder holder;

    @Override
    public final void onClick(View view) {
        holder.checkBox.performClick();
    }

    public MediumRiskHeaderClickListener(MediumRiskAppsAdapter.ResultViewHolder holder) {
        this.holder = holder;
    }
}
