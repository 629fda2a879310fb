/*
 * Works like BackButtonListener: a click on the attached view calls the activity's onBackPressed
 * and nothing else.
 */
package app.ui.main;

import android.view.View;

import com.dranolin.phonekeeper.MainActivity;

public final class BackIconClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackIconClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackPressed();
    }
}
