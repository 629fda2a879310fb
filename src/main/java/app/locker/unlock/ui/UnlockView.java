/*
 * Lets the presenter get a Context; UnlockDialog supplies it through Dialog.
 */
package app.locker.unlock.ui;

import android.content.Context;

public interface UnlockView {

    Context getContext();
}
