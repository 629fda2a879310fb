/*
 * Runs after every close of a ReviewDialog, whether by cancel, send or back. It logs review_cancel
 * each time and, if the owner has a callback, triggers a back press on that callback's activity.
 */
package app.ui.dialogs;

import app.analytics.AnalyticsLogger;

import android.content.DialogInterface;

import androidx.activity.ComponentActivity;

import com.dranolin.phonekeeper.MainActivity;

import app.analytics.Trackable;

public final class ReviewDismissListener implements DialogInterface.OnDismissListener {
    public final ReviewDialog owner;

    public ReviewDismissListener(final ReviewDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        AnalyticsLogger.logEvent("review_cancel");
        // Unlike RatingDismissListener, this listener leaves the callback in place.
        final Trackable callback = owner.callback;
        if (callback != null) {
            final ComponentActivity activity = ((MainActivity.PromptCallback) callback).activity;
            activity.getOnBackPressedDispatcher().onBackPressed();

        }
    }
}
