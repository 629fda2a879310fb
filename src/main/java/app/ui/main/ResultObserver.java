package app.ui.main;

import com.dranolin.phonekeeper.MainActivity;

import d.q.r;

import app.result.billing.event.DortaNorEvent;

public final class ResultObserver implements r {
    public final MainActivity activity;

    public ResultObserver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(final Object value) {
        final DortaNorEvent event = (DortaNorEvent) value;
        // The cast accepts null, so null values are skipped here and never reach navigateToScreen.
        if (event != null) {
            activity.navigateToScreen(event);
        }
    }
}
