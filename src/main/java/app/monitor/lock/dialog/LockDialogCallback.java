/*
 * Unlock-dialog listener that keeps the LockDialogHolder it was built for in holder.
 */
package app.monitor.lock.dialog;

import app.locker.unlock.ui.UnlockDialog;

public final class LockDialogCallback implements UnlockDialog.OnUnlockListener {
    public LockDialogCallback(LockDialogHolder locker) {
        super();
        this.holder = locker;
    }
    public final LockDialogHolder holder;
}
