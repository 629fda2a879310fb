/*
 * Routes a tap on the back control to the main activity's onBackPressed, so it acts like the
 * system back key.
 */
package app.temperature;

import android.view.View;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

public final class BackClickListener implements View.OnClickListener {
    public final TemperatureProcessFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.mainActivity.onBackPressed();
    }

    public BackClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }
}
