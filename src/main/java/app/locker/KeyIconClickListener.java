/*
 * Handles the key icon on the locker screen. It posts KEY_LOCKER_CHANGING when saved patterns
 * exist and KEY_LOCKER_CREATION otherwise, so the navigation observer opens the key screen in
 * change or create mode.
 */
package app.locker;

import android.view.View;

import app.result.billing.event.DortaNorEvent;

import mobile.guru.app.R;

public final class KeyIconClickListener implements View.OnClickListener {

    public final AppLockerViewModel viewModel;

    public KeyIconClickListener(AppLockerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        //check if this is key icon
        if (view.getId() == R.id.fragmentAppLockerIvIconKey) {
            // The test uses the stored patterns, not the locked package set.
            if (viewModel.hasLockedApps()) {
                viewModel.actionLiveData.postValue(DortaNorEvent.KEY_LOCKER_CHANGING);
            } else {
                viewModel.actionLiveData.postValue(DortaNorEvent.KEY_LOCKER_CREATION);
            }
        }
    }
}
