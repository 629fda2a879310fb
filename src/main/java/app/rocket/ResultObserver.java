package app.rocket;

import com.dranolin.phonekeeper.ui.rocket.RocketFragment;

import app.result.billing.event.DortaNorEvent;

import d.q.r;

/**
 * Forwards each value into sharedViewModel.responseLiveData, and a value that is not a
 * DortaNorEvent throws ClassCastException.
 */
public final class ResultObserver implements r {
    @Override
    public final void a(Object value) {
        fragment.sharedViewModel.responseLiveData
                .i((DortaNorEvent) value);
    }

    public final RocketFragment fragment;

    public ResultObserver(RocketFragment fragment) {
        this.fragment = fragment;
    }
}
