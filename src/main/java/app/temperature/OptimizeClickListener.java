/*
 * Logs the smart-optimize recommendation tap and starts the main activity with two extras
 * attached.
 */
package app.temperature;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import app.analytics.AnalyticsLogger;

public final class OptimizeClickListener implements View.OnClickListener {
    public final TemperatureProcessFragment fragment;

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        AnalyticsLogger.logEvent("recommended_smart_optimize");
        Intent intent = MainActivity.createIntent(fragment.getContext());
        // The extras are run=true and type=6. getContext returns null once the fragment is
        // detached, and that null is what MainActivity.createIntent would receive.
        intent.putExtra("run", true);
        intent.putExtra("type", 6);
        fragment.startActivity(intent);
    }

    public OptimizeClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }
}
