/*
 * Builds and shows a rating dialog from the dialog_rate layout and wires each control to its own
 * listener class, which holds this object as its owner. The later, rate and never buttons decide
 * what happens to the rating, and a dismiss listener reacts afterwards to whatever closed the
 * dialog. The listeners read context, state and callback from this object only when they fire, so
 * callback can be set after construction as long as it is set before the user acts.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranolin.phonekeeper.MainActivity;

import java.util.Objects;

import mobile.guru.app.R;

import app.analytics.Displayable;
import app.analytics.InterstitialController;
import app.analytics.Trackable;

public class RateDialog implements Displayable {
    public final Context context;
    /**
     * Shared with the rate and never listeners, which switch it off and report it to its tracker.
     */
    public final InterstitialController state;

    public Trackable callback;

    public RateDialog(final Context context, final InterstitialController state) {
        this.context = context;
        this.state = state;
    }

    @Override
    public void show() {
        Dialog dialog = new Dialog(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View root = layoutInflater.inflate(R.layout.dialog_rate, null, false);
        Button btnCancelDialog = root.findViewById(R.id.bCancel);
        Button btnRate = root.findViewById(R.id.bRate);
        TextView btnNeverRate = root.findViewById(R.id.bDisable);
        RatingBar ratingBar = root.findViewById(R.id.ratingBar);

        btnCancelDialog.setOnClickListener(new RateLaterListener(dialog));

        btnRate.setOnClickListener(new RateSubmitListener(this, ratingBar, dialog));

        btnNeverRate.setOnClickListener(new RateNeverListener(this, dialog));

        dialog.setOnDismissListener(new RatingDismissListener(this, ratingBar));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Only a type check: the cast throws ClassCastException if callback is not a
        // MainActivity.PromptCallback, and the result is discarded.
        if (callback != null)
            Objects.requireNonNull((MainActivity.PromptCallback) callback);
    }
}
