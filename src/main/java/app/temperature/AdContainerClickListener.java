/*
 * Forwards taps anywhere on the ad container to the same onBannerClick handler as the ad button,
 * so both views trigger one banner action.
 */
package app.temperature;

import android.view.View;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

public final class AdContainerClickListener implements View.OnClickListener {
    public final TemperatureProcessFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.viewModel.onBannerClick();
    }

    public AdContainerClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }
}
