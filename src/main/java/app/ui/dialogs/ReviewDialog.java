/*
 * Builds and shows the feedback dialog from dialog_review: a text field plus cancel and send
 * buttons. Send passes the text field to SendReviewListener, cancel only closes the dialog, and
 * ReviewDismissListener runs after any close. RateSubmitListener creates this dialog for ratings
 * under four stars and copies its callback in before calling show, so the dismiss listener can
 * reach the activity.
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
import android.widget.EditText;

import com.dranolin.phonekeeper.MainActivity;

import java.util.Objects;

import mobile.guru.app.R;

import app.analytics.Displayable;
import app.analytics.Trackable;

public class ReviewDialog implements Displayable {
    public final Context context;
    /**
     * Read by ReviewDismissListener when the dialog closes, not when it opens; if it is null, no
     * back press follows.
     */
    public Trackable callback;

    public ReviewDialog(final Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        Dialog dialog = new Dialog(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View root = layoutInflater.inflate(R.layout.dialog_review, null, false);
        EditText inputReview = root.findViewById(R.id.inputReview);
        Button btnCancelDialog = root.findViewById(R.id.bCancel);
        Button btnReview = root.findViewById(R.id.bSend);

        btnCancelDialog.setOnClickListener(new ReviewCancelListener(dialog));

        btnReview.setOnClickListener(new SendReviewListener(this, inputReview, dialog));

        dialog.setOnDismissListener(new ReviewDismissListener(this));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        if (callback != null)
            Objects.requireNonNull((MainActivity.PromptCallback) callback);
    }
}
