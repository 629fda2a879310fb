/*
 * Click listener that forwards any click to the activity's onBackPressed, so the view behaves like
 * the system back key.
 */
package app.ui.main;

import android.view.View;

import com.dranolin.phonekeeper.MainActivity;

public final class BackButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackButtonListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackPressed();
    }
}
