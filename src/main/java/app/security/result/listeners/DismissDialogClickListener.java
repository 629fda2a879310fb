/*
 * Stateless dialog button handler that dismisses the dialog whichever button was pressed, so the
 * single INSTANCE can be shared by any dialog.
 */
package app.security.result.listeners;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
