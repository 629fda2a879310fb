/*
 * Copies the warning dialog's checkbox state into fragment.warningState.dontShowAgain, which
 * WarningDialogClickListener reads when Continue is pressed.
 */
package app.ui.cleaner.callbacks;

import android.widget.CompoundButton;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

public final class WarningCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CleanerFragment fragment;

    public WarningCheckChangeListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.warningState.dontShowAgain = isChecked;
    }
}
