/*
 * Click handler for the result screen's footer back control; it calls the activity's
 * onBackPressed, the same path ToolbarBackClickListener takes.
 */
package app.security.result.listeners;

import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

public final class FooterBackClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public FooterBackClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
