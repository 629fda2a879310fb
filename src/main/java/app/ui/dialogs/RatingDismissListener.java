/*
 * Runs on every dismissal of a RateDialog. When a callback is set and the rating is at least 4.0,
 * it triggers a back press on the callback's activity and then clears the callback so this happens
 * only once.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.widget.RatingBar;

import androidx.activity.ComponentActivity;

import com.dranolin.phonekeeper.MainActivity;

public final class RatingDismissListener implements DialogInterface.OnDismissListener {
    public final RateDialog owner;
    public final RatingBar ratingBar;

    public RatingDismissListener(final RateDialog owner, final RatingBar ratingBar) {
        this.owner = owner;
        this.ratingBar = ratingBar;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Because & does not short-circuit, getRating is read even when there is no callback.
        if ((owner.callback != null) & (ratingBar.getRating() >= 4.0F)) {
            final ComponentActivity activity = ((MainActivity.PromptCallback) owner.callback).activity;
            activity.getOnBackPressedDispatcher().onBackPressed();

            owner.callback = null;
        }
    }
}
