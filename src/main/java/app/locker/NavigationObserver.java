/*
 * Switches on the event's ordinal. Two cases open the system usage access and overlay drawing
 * settings with request codes 1001 and 1000. The other two start DortaNorActivity to change or
 * create the key, the create case for a result with code 10011. These codes are the ones
 * AppLockerViewModel.handleActivityResult dispatches on, so results flow back into the permission
 * and locking logic. Any other ordinal is only logged.
 */
package app.locker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.dranolin.phonekeeper.ui.locker.AppLockerFragment;
import com.dranolin.phonekeeper.ui.locker.key.DortaNorActivity;

import app.locker.key.model.DortaNorCaller;
import app.locker.key.model.DortaNorType;
import app.result.billing.event.DortaNorEvent;
import app.util.LogMessageBuilder;

import androidx.lifecycle.Observer;

/**
 * Turns each DortaNorEvent into a screen change started from the fragment.
 */
public final class NavigationObserver implements Observer<DortaNorEvent> {

    public final AppLockerFragment fragment;

    public NavigationObserver(AppLockerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(DortaNorEvent dortaNorEvent) {

        // Every key screen launch passes the DEFAULT caller.
        DortaNorCaller caller = DortaNorCaller.DEFAULT;

        // cases are DortaNorEvent ordinals
        switch (dortaNorEvent.ordinal()) {
            // Branches follow enum constant order, so reordering DortaNorEvent changes which
            // branch runs.
            case 6:
                // usage access settings
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // A device without this settings screen raises ActivityNotFoundException, which is
                // caught and logged instead of crashing the fragment.
                try {
                    fragment.startActivityForResult(intent, 1001);
                } catch (ActivityNotFoundException e) {
                    LogMessageBuilder.logError(e, LogMessageBuilder.start("navigateToOverlayDrawingSettings: error: "), AppLockerFragment.TAG);
                }
                break;
            case 5:
                // overlay drawing settings
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(LogMessageBuilder.start("package:").append(fragment.requireContext().getPackageName()).toString()));
                // The package: URI opens the overlay permission entry of this app specifically.
                try {
                    fragment.startActivityForResult(intent, 1000);
                } catch (ActivityNotFoundException e) {
                    LogMessageBuilder.logError(e, LogMessageBuilder.start("navigateToOverlayDrawingSettings: error: "), AppLockerFragment.TAG);
                }
                break;
            case 4:
                // change the existing key
                Bundle bundle = new Bundle();
                // The change flow is started without a result request, so handleActivityResult is
                // not reached for it.
                bundle.putSerializable("KEY_EXTRA_KEY_LOCKER_TYPE", DortaNorType.CHANGE);
                bundle.putSerializable("KEY_EXTRA_TYPE_CALLER", caller);
                fragment.startActivity(DortaNorActivity.createIntent(fragment.requireContext(), bundle));
                break;
            case 3:
                // create a new key
                bundle = new Bundle();
                bundle.putSerializable("KEY_EXTRA_KEY_LOCKER_TYPE", DortaNorType.CREATE);
                bundle.putSerializable("KEY_EXTRA_TYPE_CALLER", caller);
                // Carries the chosen app's position; this is -1 when no app was picked.
                bundle.putInt("KEY_ARGUMENTS_POSITION", fragment.lockerViewModel.selectedIndex);
                // On RESULT_OK, with selectedIndex > -1, handleActivityResult starts the fetch
                // that locks the chosen app, or asks first for any missing permission.
                fragment.startActivityForResult(DortaNorActivity.createIntent(fragment.requireContext(), bundle), 10011);
                break;
            default:
                Log.d(AppLockerFragment.TAG, "navigate: unsupported navigation");
                break;
        }
    }
}
