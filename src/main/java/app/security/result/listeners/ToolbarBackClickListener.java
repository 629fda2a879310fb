/*
 * Click handler for the result screen's toolbar back button; it calls the activity's
 * onBackPressed, so it does whatever the system back key does there.
 */
package app.security.result.listeners;

import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

public final class ToolbarBackClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public ToolbarBackClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
