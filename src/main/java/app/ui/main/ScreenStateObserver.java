/*
 * Observer that takes each emitted DortaNorEvent and asks MainActivity to navigate to the matching
 * screen; null values are ignored.
 */
package app.ui.main;

import com.dranolin.phonekeeper.MainActivity;

import androidx.lifecycle.Observer;

import app.result.billing.event.DortaNorEvent;

public final class ScreenStateObserver implements Observer {
    public final MainActivity activity;

    public ScreenStateObserver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object value) {

        final DortaNorEvent event = (DortaNorEvent) value;
        if (event != null) {
            activity.navigateToScreen(event);
        }
    }
}
