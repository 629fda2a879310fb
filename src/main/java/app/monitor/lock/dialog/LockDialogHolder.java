/*
 * Keeps the unlock dialog, the package now being locked and a cached state string tied to that
 * package. instance is a volatile shared reference. dismissDialog closes the dialog and clears it.
 * setLockedPackage replaces the package and drops cachedState.
 */
package app.monitor.lock.dialog;

import app.locker.unlock.ui.UnlockDialog;
import app.prefs.PrefsManager;
import app.prefs.contract.QuestionSource;

public class LockDialogHolder {

    public String lockedPackage = null;
    public UnlockDialog dialog;
    public static volatile LockDialogHolder instance;
    public String cachedState = null;
    public final QuestionSource prefs = PrefsManager.getInstance();

    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

    }

    public final void setLockedPackage(String packageName) {
        // The same name again keeps cachedState. A different name, or null while a package is set,
        // replaces the package and clears the state.
        if (this.lockedPackage == null) {
            this.lockedPackage = packageName;
            this.cachedState = null;

        } else if (!this.lockedPackage.equals(packageName)) {
            this.lockedPackage = packageName;
            this.cachedState = null;

        }

    }

}
