/*
 * Closes the permission dialog on tap without calling its listener, so no regime is reported.
 */
package app.permission;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
   public final PermissionDialogFragment dialog;

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }

   public CloseClickListener(PermissionDialogFragment dialog) {
      this.dialog = dialog;
   }
}
