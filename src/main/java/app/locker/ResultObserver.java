/*
 * Shows a permission dialog for the missing permissions posted by the view model. Only the first
 * list entry is used. Its ordinal picks the dialog label, and an ordinal with no label shows no
 * dialog.
 */
package app.locker;

import com.dranolin.phonekeeper.ui.locker.AppLockerFragment;

import app.cleaner.permission.PermissionType;
import app.permission.PermissionDialogFragment;

import androidx.lifecycle.Observer;

import java.util.List;

import mobile.guru.app.R;

public final class ResultObserver implements Observer<List<PermissionType>> {

    public final AppLockerFragment fragment;

    public ResultObserver(AppLockerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<PermissionType> missingPermissions) {

        // An empty list means every permission is granted, so nothing is shown.
        if (!missingPermissions.isEmpty()) {
            int labelId;

            PermissionType permissionType = missingPermissions.get(0);

            // cases are PermissionType ordinals
            switch (permissionType.ordinal()) {
                // These cases depend on the order of the PermissionType constants; reordering the
                // enum changes which label appears.
                case 0:
                    labelId = R.string.apps_tv_boost;
                    break;
                case 3:
                    labelId = R.string.label_app_locker;
                    break;
                default:
                    labelId = -1;
                    break;
            }

            if (labelId != -1) {
                String label = fragment.getString(labelId);
                PermissionDialogFragment dialog = PermissionDialogFragment.newInstance(label, false);
                dialog.showWithListener(fragment.requireActivity().getSupportFragmentManager(), null, fragment);
            }
        }
    }
}
