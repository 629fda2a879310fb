/*
 * Turns events from the key recovery screen into actions on KeyRecoveryActivity. Each value it
 * receives is cast to DortaNorEvent and chosen by ordinal. One position shows a wrong-answer
 * dialog whose two buttons dismiss it. Another opens the main screen. Another reopens the key
 * locker in change mode, marked as called from recovery. Another acts like the back key. The
 * screen-switching cases finish the activity after starting the next one. Any other event is only
 * logged.
 */
package app.locker.recover.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.locker.key.DortaNorActivity;
import com.dranolin.phonekeeper.ui.locker.recover.KeyRecoveryActivity;

import app.result.billing.event.DortaNorEvent;
import app.locker.key.model.DortaNorCaller;
import app.locker.key.model.DortaNorType;
import androidx.lifecycle.Observer;

import mobile.guru.app.R;

public final class KeyRecoveryStateObserver implements Observer {

    public final KeyRecoveryActivity activity;

    public KeyRecoveryStateObserver(KeyRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        // A value of another type makes this cast throw ClassCastException, and a null value
        // throws at ordinal().
        DortaNorEvent event = (DortaNorEvent) o;
        // dispatched by the event's position in DortaNorEvent
        switch (event.ordinal()) {
            case 1: {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.dialog_wrong_answer, null);

                final Button tryAgainButton = dialogView.findViewById(R.id.dialogWrongAnswerBtnButtonTryAgain);
                final ImageView closeButton = dialogView.findViewById(R.id.dialogWrongAnswerIvButtonClose);

                final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
                builder.setView(dialogView);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);

                // Both buttons only dismiss the dialog, so the recovery screen stays open for
                // another answer.
                closeButton.setOnClickListener(new CloseDialogClickListener(dialog));
                tryAgainButton.setOnClickListener(new DismissDialogClickListener(dialog));

                dialog.show();
            }
            break;
            case 2: {
                // Finishing after the start leaves the main screen on top instead of the recovery
                // screen.
                activity.startActivity(MainActivity.createIntent(activity));
                activity.finish();
            }
            break;
            case 4: {
                Bundle bundle = new Bundle();
                // These extras travel in DortaNorActivity's intent as CHANGE mode and the RECOVERY
                // caller; finishing afterwards takes the recovery screen off the back stack.
                bundle.putSerializable("KEY_EXTRA_KEY_LOCKER_TYPE", DortaNorType.CHANGE);
                bundle.putSerializable("KEY_EXTRA_TYPE_CALLER", DortaNorCaller.RECOVERY);
                Intent intent = DortaNorActivity.createIntent(activity, bundle);
                activity.startActivity(intent);
                activity.finish();
            }
            break;
            case 7: {
                // Handled the same way as the system back key in the activity.
                activity.onBackPressed();
            }
            break;
            default: {
                Log.d(KeyRecoveryActivity.TAG, "navigate: unsupported navigation");
            }
            break;
        }
    }
}
