/*
 * Turns DortaNorEvent values into activity actions: finishing, a back press, or finishing with
 * RESULT_OK and a copy of the launching intent's extras. Any other event is only logged.
 */
package app.dortanor.setup;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dranolin.phonekeeper.ui.locker.key.DortaNorActivity;

import androidx.lifecycle.Observer;

import app.result.billing.event.DortaNorEvent;

import java.util.Objects;

public final class DortaNorResultObserver implements Observer {
    public final DortaNorActivity activity;

    public DortaNorResultObserver(DortaNorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        DortaNorActivity dortaNorActivity = this.activity;
        DortaNorEvent dortaNorEvent = (DortaNorEvent) obj;
        // A value that is not a DortaNorEvent fails the cast first, and a null event fails at
        // ordinal().
        Objects.requireNonNull(dortaNorActivity);
        // Branches on the DortaNorEvent constant's declaration position. Reordering that enum
        // changes which event finishes, goes back or returns a result.
        int ordinal = dortaNorEvent.ordinal();
        if (ordinal == 2) {
            dortaNorActivity.finish();
        } else if (ordinal == 7) {
            dortaNorActivity.onBackPressed();
        } else if (ordinal != 8) {
            Log.d(DortaNorActivity.TAG, "navigate: unsupported navigation");
        } else {
            // The result carries the same extras the activity was started with, so the caller gets
            // its own request data back with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtras(dortaNorActivity.getIntent().getExtras());
            dortaNorActivity.setResult(Activity.RESULT_OK, intent);
            dortaNorActivity.finish();
        }
    }
}
