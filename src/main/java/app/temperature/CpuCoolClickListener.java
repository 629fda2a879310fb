/*
 * Click handler for the CPU cooling button: logs "cool_cpu", then calls startCooling on the
 * TemperatureFragment it was built with.
 */
package app.temperature;

import android.view.View;

import com.dranolin.phonekeeper.ui.temperature.TemperatureFragment;

import java.util.Objects;

import app.analytics.AnalyticsLogger;

public final class CpuCoolClickListener implements View.OnClickListener {

    public final TemperatureFragment fragment;

    public CpuCoolClickListener(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * requireNonNull throws before startCooling() runs if fragment is null.
     */
    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        // The event is logged before startCooling runs, so it is recorded even if cooling throws.
        AnalyticsLogger.logEvent("cool_cpu");

        fragment.startCooling();
    }

}
