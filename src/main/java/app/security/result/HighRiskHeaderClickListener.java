/*
 * Forwards a click on a high-risk result row's header to that row's check box, so tapping the
 * header acts as tapping the box.
 */
package app.security.result;

import android.view.View;

public final class HighRiskHeaderClickListener implements View.OnClickListener {
    public final HighRiskAppsAdapter.ResultViewHolder holder;

    @Override
    public final void onClick(View view) {
        // performClick toggles the check box and runs its own click listeners, just as a direct
        // tap would.
        holder.checkBox.performClick();
    }

    public HighRiskHeaderClickListener(HighRiskAppsAdapter.ResultViewHolder resultViewHolder) {
        this.holder = resultViewHolder;
    }
}
