package app.security.result;

import android.view.View;

/**
 * A tap on the checkbox container clicks the checkbox itself, so the checkbox's own listeners run.
 */
public final class DebugHeaderClickListener implements View.OnClickListener {
    public final HighRiskAppsAdapter.DebugResultViewHolder holder;

    @Override
    public final void onClick(View view) {
        holder.checkBox.performClick();
    }

    public DebugHeaderClickListener(HighRiskAppsAdapter.DebugResultViewHolder debugResultViewHolder) {
        this.holder = debugResultViewHolder;
    }
}
