/*
 * Handles the review dialog's cancel button: logs review_cancel and dismisses, which also fires
 * that dialog's ReviewDismissListener.
 */
package app.ui.dialogs;

import app.analytics.AnalyticsLogger;

import android.app.Dialog;
import android.view.View;

public final class ReviewCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public ReviewCancelListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        AnalyticsLogger.logEvent("review_cancel");
        dialog.dismiss();
    }
}
