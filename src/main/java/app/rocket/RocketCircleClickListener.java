/*
 * Handles clicks on the rocket circle by writing a debug line and logging the "fix_problems"
 * analytics event; the view model is held but only null-checked, so nothing in it changes.
 */
package app.rocket;

import android.util.Log;
import android.view.View;

import app.analytics.AnalyticsLogger;

import java.util.Objects;

import mobile.guru.app.R;

public final class RocketCircleClickListener implements View.OnClickListener {

    public final RocketFragmentViewModel viewModel;

    @Override
    public final void onClick(View v) {
        RocketFragmentViewModel viewModel = this.viewModel;
        Objects.requireNonNull(viewModel);
        // A null view or any other view id does nothing.
        if (v != null && v.getId() == R.id.iv_rocket_circle_container) {
            Log.d(RocketFragmentViewModel.TAG, "sendFixProblemsEvent: start");
            AnalyticsLogger.logEvent("fix_problems");
        }
    }

    public RocketCircleClickListener(RocketFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
