/*
 * Click handler for the description screen that routes the tap to the activity's onBackPressed, so
 * it behaves just like the system back button there.
 */
package app.security.result.listeners;

import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultDescriptionActivity;

public final class DescriptionBackClickListener implements View.OnClickListener {
    public final SecurityResultDescriptionActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public DescriptionBackClickListener(SecurityResultDescriptionActivity activity) {
        this.activity = activity;
    }
}
