package app.rocket;

import com.dranolin.phonekeeper.ui.rocket.RocketFragment;

import app.result.billing.event.DortaNorEvent;

import androidx.lifecycle.Observer;

/**
 * Forwards each value into sharedViewModel.screenEvents, and a value that is not a
 * DortaNorEvent throws ClassCastException.
 */
public final class ResultObserver implements Observer {
    @Override
    public final void onChanged(Object value) {
        fragment.sharedViewModel.screenEvents
                .postValue((DortaNorEvent) value);
    }

    public final RocketFragment fragment;

    public ResultObserver(RocketFragment fragment) {
        this.fragment = fragment;
    }
}
