package app.temperature;

import android.view.View;

import com.dranolin.phonekeeper.ui.temperature.TemperatureFragment;

import java.util.Objects;

public final class CpuCoolClickListener implements View.OnClickListener {

    public final TemperatureFragment fragment;

    public CpuCoolClickListener(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * requireNonNull throws before l() runs if fragment is null.
     */
    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        e.e.b.e.a.l("cool_cpu");

        fragment.coolCpu();
    }

}
