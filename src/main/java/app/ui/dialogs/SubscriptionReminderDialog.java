/*
 * Builds and shows a subscription reminder from dialog_subscription_reminder with two controls.
 * The close image only dismisses the dialog; the allow button opens subscription management and
 * then dismisses. No dismiss listener is set, so closing the reminder leaves the callback and any
 * back handling untouched.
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
import android.widget.ImageView;

import com.dranolin.phonekeeper.MainActivity;

import java.util.Objects;

import mobile.guru.app.R;

import app.analytics.Displayable;
import app.analytics.Trackable;

public class SubscriptionReminderDialog implements Displayable {
    public final Context context;
    /**
     * Only cast-checked in show; nothing else here reads it.
     */
    public Trackable callback;

    public SubscriptionReminderDialog(final Context context) {
        this.context = context;
    }

    @Override
    public void show() {

        final Dialog dialog = new Dialog(context);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        final View root = layoutInflater.inflate(R.layout.dialog_subscription_reminder, null, false);
        final ImageView imgClose = root.findViewById(R.id.imgClose);
        final Button btnAllow = root.findViewById(R.id.btnAllow);

        imgClose.setOnClickListener(new DismissDialogListener(dialog));

        btnAllow.setOnClickListener(new SubscriptionLinkListener(this, dialog));

        // This call must come before setContentView, because Android rejects window feature
        // requests once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        if (callback != null)
            Objects.requireNonNull((MainActivity.PromptCallback) callback);
    }

}
