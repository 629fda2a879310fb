/*
 * Handles the rate button: logs the chosen star count, then branches on the whole-star rating.
 * Four or more opens the store listing, disables the InterstitialController and reports it the
 * same way the never button does. Fewer stars passes the callback to a new ReviewDialog so the
 * user can write feedback instead. In both cases the rating dialog is dismissed, which runs
 * RatingDismissListener.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

import java.util.HashMap;

import app.analytics.AnalyticsLogger;

import app.analytics.EventSink;
import app.analytics.EventTracker;
import app.analytics.InterstitialController;

public final class RateSubmitListener implements View.OnClickListener {
    public final RateDialog owner;
    public final RatingBar ratingBar;
    public final Dialog dialog;

    public RateSubmitListener(final RateDialog owner, final RatingBar ratingBar, final Dialog dialog) {
        this.owner = owner;
        this.ratingBar = ratingBar;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stars", ratingBar.getRating());
        AnalyticsLogger.logEvent("rate_window", params);

        // The cast truncates, so 3.5 stars becomes 3 and goes to review, while 4.5 becomes 4 and
        // goes to the store; this agrees with the >= 4.0 test in RatingDismissListener.
        if ((int) ratingBar.getRating() >= 4) {
            String appPackageName = owner.context.getPackageName();
            // The market: scheme needs a store app to handle it; if none does,
            // ActivityNotFoundException sends the user to the web listing instead.
            try {
                owner.context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e) {
                owner.context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            // Same deactivation and report as rate_never. An EventType lookup failure here also skips
            // dismiss.
            final InterstitialController state = owner.state;
            state.enabled = false;
            final EventSink sink = state.tracker;
            if (sink != null) {
                final EventTracker.EventType kind = EventTracker.EventType.valueOf(state.eventType);
                ((EventTracker) sink).save(kind, state);

            }
            dialog.dismiss();
        } else {
            final ReviewDialog reviewDialog = new ReviewDialog(owner.context);
            reviewDialog.callback = owner.callback;
            reviewDialog.show();
            dialog.dismiss();
        }
    }
}
