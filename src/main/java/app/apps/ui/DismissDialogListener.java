/*
 * Closes the dialog that owns the button, whichever button was pressed.
 */
package app.apps.ui;

import android.content.DialogInterface;

import com.dranolin.phonekeeper.ui.apps.AppsFragment;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(AppsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
