/*
 * Handles the send button: turns the typed review into an email and lets the user pick a mail app
 * through a chooser, then logs review_send and closes the dialog.
 */
package app.ui.dialogs;

import app.analytics.AnalyticsLogger;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

public final class SendReviewListener implements View.OnClickListener {
    public final ReviewDialog owner;
    public final EditText reviewInput;
    public final Dialog dialog;

    public SendReviewListener(final ReviewDialog owner, final EditText reviewInput, final Dialog dialog) {
        this.owner = owner;
        this.reviewInput = reviewInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        String message = reviewInput.getText().toString();
        final String email = "feedback@studio.example";
        String subject = "Review";
        // The blank lines and the app version are appended, so even an empty review sends a body
        // that contains the version.
        message += "\n\n\n Application Version: " + "1.2.1";


        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        // message/rfc822 limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");

        owner.context.startActivity(Intent.createChooser(emailIntent,
                "Choose an Email client :"));

        AnalyticsLogger.logEvent("review_send");
        dialog.dismiss();
    }
}
