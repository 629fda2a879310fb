/*
 * When the memory cleaning entry is clicked, writes an info log and opens MainActivity with run
 * set to true and type 4.
 */
package app.temperature;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

import java.util.Objects;

public final class MemCleanClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public MemCleanClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(fragment);
        Log.i("123", "mem_clean");

        Intent intent = MainActivity.createIntent(fragment.getContext());
        intent.putExtra("run", true);
        // These MainActivity listeners differ only in the type value: 4 here, 1 in
        // RamCleanClickListener and 2 in BatteryClickListener.
        intent.putExtra("type", 4);
        fragment.startActivity(intent);
    }
}
