/*
 * Click handler for the "more apps" button: it hides the button and doubles the height of the app
 * list so it shows more rows.
 */
package app.temperature;

import android.view.View;
import android.widget.FrameLayout;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

public final class AppsMoreClickListener implements View.OnClickListener {

    public final TemperatureProcessFragment fragment;

    public AppsMoreClickListener(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.appsMoreButton.setVisibility(View.GONE);
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) fragment.appRecycler.getLayoutParams();
        // The cast throws unless the list has FrameLayout.LayoutParams. Doubling expects a fixed
        // pixel height, for example 300 becomes 600.
        params.height *= 2;
        fragment.appRecycler.setLayoutParams(params);
    }
}
