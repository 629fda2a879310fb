package app.locker;

import com.dranolin.phonekeeper.ui.locker.AppLockerFragment;

import d.q.r;

public final class BooleanObserver implements r<Boolean> {

    public final AppLockerFragment fragment;

    public BooleanObserver(AppLockerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Boolean allPermittedGranted) {

    }
}
