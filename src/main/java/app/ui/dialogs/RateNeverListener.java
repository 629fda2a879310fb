/*
 * Handles the never button: logs rate_never and turns off the owner's InterstitialController. When
 * the controller has a tracker, it saves the controller under the EventType named by its eventType
 * string, then closes the dialog.
 */
package app.ui.dialogs;

import app.analytics.AnalyticsLogger;

import android.app.Dialog;
import android.view.View;

import app.analytics.EventSink;
import app.analytics.EventTracker;
import app.analytics.InterstitialController;

public final class RateNeverListener implements View.OnClickListener {
    public final RateDialog owner;
    public final Dialog dialog;

    public RateNeverListener(final RateDialog owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        AnalyticsLogger.logEvent("rate_never");
        final InterstitialController state = owner.state;
        // Cleared before the tracker save, so the controller stays disabled even if the lookup
        // below throws.
        state.enabled = false;
        final EventSink sink = state.tracker;
        if (sink != null) {
            // valueOf throws IllegalArgumentException when state.eventType matches no EventType constant. In
            // that case dismiss is skipped and the dialog stays open.
            final EventTracker.EventType kind = EventTracker.EventType.valueOf(state.eventType);
            ((EventTracker) sink).save(kind, state);

        }
        dialog.dismiss();
    }
}
