/*
 * Opens MainActivity for the battery task with an intent carrying type 2, run set to true, and
 * optimize set to the fragment's batteryState.
 */
package app.temperature;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

public final class BatteryClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public BatteryClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = MainActivity.createIntent(fragment.getContext());
        intent.putExtra("type", 2);
        intent.putExtra("run", true);
        // batteryState is read when the click arrives, not when the listener is built.
        intent.putExtra("optimize", fragment.batteryState);
        fragment.startActivity(intent);
    }
}
