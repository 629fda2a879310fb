/*
 * Forwards taps on the ad button to the temperature fragment's view model through onBannerClick.
 * The fragment is fixed at construction.
 */
package app.temperature;

import android.view.View;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

public final class AdButtonClickListener implements View.OnClickListener {
    public final TemperatureProcessFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.viewModel.onBannerClick();
    }

    public AdButtonClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }
}
