/*
 * Handles the recovery screen's toolbar close button and its confirm button by posting
 * DortaNorEvent values to the view model's eventLiveData.
 */
package app.locker.recover.ui;

import android.view.View;

import app.analytics.AnalyticsLogger;
import app.result.billing.event.DortaNorEvent;
import app.prefs.PrefsManager;

import mobile.guru.app.R;

public final class RecoveryClickListener implements View.OnClickListener {

    public final KeyRecoveryViewModel viewModel;

    public RecoveryClickListener(KeyRecoveryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View view) {
        // A null view or any other id posts nothing.
        if (view != null) {
            int id = view.getId();
            // Closing only posts the back event; the answer is not checked and nothing is logged.
            if (id == R.id.activityDortaNorRecoveryIvToolbarButtonClose) {
                viewModel.eventLiveData.setValue(DortaNorEvent.BACK_PRESSED);
            } else if (id == R.id.activityDortaNorRecoveryBtnRightActionButton) {
                // the typed answer must match the stored one
                if (((PrefsManager) viewModel.repository).getRecoveryAnswer().equals(viewModel.answerText)) {
                    // Exact match by equals, so case and spaces count; a null typed answer takes
                    // the wrong-answer branch.
                    viewModel.eventLiveData.setValue(DortaNorEvent.KEY_LOCKER_CHANGING);
                } else {
                    viewModel.eventLiveData.setValue(DortaNorEvent.DIALOG_WRONG_ANSWER);
                }
                // Logged after either outcome of the answer check.
                AnalyticsLogger.logEvent("locker_restore_key");
            }
        }
    }
}
