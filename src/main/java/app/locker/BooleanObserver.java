/*
 * Receives Boolean updates for the locker fragment. Its onChanged body is empty, so values it gets
 * have no effect.
 */
package app.locker;

import com.dranolin.phonekeeper.ui.locker.AppLockerFragment;

import androidx.lifecycle.Observer;

public final class BooleanObserver implements Observer<Boolean> {

    public final AppLockerFragment fragment;

    public BooleanObserver(AppLockerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean allPermittedGranted) {

    }
}
