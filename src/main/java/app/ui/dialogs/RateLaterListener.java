/*
 * Handles the dialog's later button: logs a rate_later analytics event and closes the dialog
 * without touching the rating state or tracker.
 */
package app.ui.dialogs;

import app.analytics.AnalyticsLogger;

import android.app.Dialog;
import android.view.View;

public final class RateLaterListener implements View.OnClickListener {
    public final Dialog dialog;

    public RateLaterListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        AnalyticsLogger.logEvent("rate_later");
        dialog.dismiss();
    }
}
