package app.ui.dialogs;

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
        e.e.b.e.a.l("rate_never");
        final InterstitialController state = owner.state;
        // The controller is marked inactive before it is reported, so update receives the new
        // state.
        state.active = false;
        final EventSink sink = state.sink;
        if (sink != null) {
            // valueOf throws IllegalArgumentException when state.name matches no Kind constant. In
            // that case dismiss is skipped and the dialog stays open.
            final EventTracker.Kind kind = EventTracker.Kind.valueOf(state.name);
            ((EventTracker) sink).update(kind, state);
        }
        dialog.dismiss();
    }
}
