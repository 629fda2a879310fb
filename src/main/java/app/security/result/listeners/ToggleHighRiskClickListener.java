/*
 * Click handler that collapses or expands the high-risk section: it hides or shows the app list
 * and its companion view together and flips the header arrow between down and up.
 */
package app.security.result.listeners;

import android.view.View;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

import mobile.guru.app.R;

public final class ToggleHighRiskClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultActivity activity = this.activity;
        // 0 is View.VISIBLE and 8 is View.GONE; only the list's visibility decides the branch, and
        // highView is set to match it either way.
        if (activity.highAppsList.getVisibility() == 0) {
            activity.highAppsList.setVisibility(8);
            activity.highView.setVisibility(8);
            activity.highRiskIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_arrow_down_white));
        } else {
            activity.highAppsList.setVisibility(0);
            activity.highView.setVisibility(0);
            activity.highRiskIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_arrow_up_white));
        }
    }

    public ToggleHighRiskClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
