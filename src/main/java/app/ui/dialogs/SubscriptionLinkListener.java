/*
 * Handles the reminder's main button: opens the store's subscription management page with an
 * ACTION_VIEW intent started from the owner's context, then dismisses the dialog.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class SubscriptionLinkListener implements View.OnClickListener {
    public final SubscriptionReminderDialog owner;
    public final Dialog dialog;

    public SubscriptionLinkListener(final SubscriptionReminderDialog owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        final String link = "https://play.google.com/store/account/subscriptions?sku=YOUR_APP_ID&package=com.example.phonecare";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The intent is started before dismiss, so if no app handles the link, startActivity
        // throws and the dialog stays open.
        owner.context.startActivity(intent);
        dialog.dismiss();
    }
}
