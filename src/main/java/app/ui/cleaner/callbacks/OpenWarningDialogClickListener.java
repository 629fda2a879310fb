/*
 * On click, shows a PermissionDialogFragment titled with the cleaner title string, with true as
 * its second argument. It uses the host activity's support fragment manager and no tag.
 */
package app.ui.cleaner.callbacks;

import android.view.View;

import app.permission.PermissionDialogFragment;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import mobile.guru.app.R;

public final class OpenWarningDialogClickListener implements View.OnClickListener {
    public final CleanerFragment fragment;

    public OpenWarningDialogClickListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // requireActivity() throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        PermissionDialogFragment.newInstance(fragment.getString(R.string.cleaner_title),
            true).show(fragment.requireActivity().getSupportFragmentManager(), null);
    }
}
