/*
 * Logs "recommended_optimize" and opens MainActivity from the temperature process screen with run
 * set to true and type 1.
 */
package app.temperature;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsLogger;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import java.util.Objects;

public final class RamCleanClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public RamCleanClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        AnalyticsLogger.logEvent("recommended_optimize");

        // requireNonNull checks only the listener's fragment reference; getContext() can still
        // return null once the fragment is detached.
        Intent intent = MainActivity.createIntent(fragment.getContext());
        intent.putExtra("run", true);
        intent.putExtra("type", 1);
        fragment.startActivity(intent);
    }

}
