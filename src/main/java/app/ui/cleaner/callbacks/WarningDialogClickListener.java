/*
 * Handles the application-data warning dialog's two buttons by view id. Continue can store a
 * preference that keeps the warning hidden, marks the warning accepted and dismisses the dialog.
 * Close only dismisses it. Both reset the dontShowAgain flag that WarningCheckChangeListener sets,
 * and other ids are ignored.
 */
package app.ui.cleaner.callbacks;

import android.view.View;

import app.prefs.PrefsStore;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import mobile.guru.app.R;

public final class WarningDialogClickListener implements View.OnClickListener {
    public final CleanerFragment fragment;

    public WarningDialogClickListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialogWarningApplicationDataBtnButtonContinue) {
            // The preference is written only when the checkbox was ticked; apply() commits the
            // change in the background without blocking the click.
            if (fragment.warningState.dontShowAgain) {
                ((PrefsStore) fragment.settings.prefsReadable).sharedPreferences.edit()
                    .putBoolean(
                        "PREFS_KEY_IS_APPLICATION_DATA_WARNING_ALWAYS_HIDDEN",
                        true
                    ).apply();
            }
            // accepted is set before the dismissal and stays true whether or not a dialog exists.
            fragment.warningState.accepted = true;
            if (fragment.warningDialog != null) {
                fragment.warningDialog.dismiss();
            }
            // Resetting the flag means a later Continue stores the preference only if the checkbox
            // is ticked again.
            fragment.warningState.dontShowAgain = false;
        } else if (id == R.id.dialogWarningApplicationDataIvButtonClose) {
            // Closing leaves warningState.accepted unchanged and writes no preference.
            if (fragment.warningDialog != null) {
                fragment.warningDialog.dismiss();
            }
            fragment.warningState.dontShowAgain = false;
        }
    }
}
