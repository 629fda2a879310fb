/*
 * Handles a tap on a saving-mode row. It stores the mode as the fragment's selected regime,
 * toggles its selected flag and clears every other selected row, then saves the id and opens
 * BrightnessActivity for a result. The listener set on the adapter must be a
 * DashboardRegimeFragment, because it is cast to one.
 */
package regime.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.energysaving.modes.SavingModeItem;
import app.prefs.PrefsManager;

import app.analytics.AnalyticsLogger;

import com.dranolin.phonekeeper.ui.dashboard.BrightnessActivity;
import com.dranolin.phonekeeper.ui.dashboard.DashboardRegimeFragment;

public final class RegimeItemClickListener implements View.OnClickListener {
    public final RegimeAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        RegimeAdapter.RegimeSelectionListener listener = owner.listener;
        if (listener != null) {
            SavingModeItem regime = owner.items.get(position);
            DashboardRegimeFragment fragment = (DashboardRegimeFragment) listener;
            fragment.selectedRegime = regime;
            AnalyticsLogger.logEvent("smart_" + regime.key);
            // Because the flag toggles, a second tap on a selected row unselects it, yet the
            // activity is still launched.
            regime.selected = !regime.selected;
            // Keep only the clicked regime selected
            RegimeAdapter adapter = fragment.regimeAdapter;
            // Rows are matched by id rather than by index. The matching row takes the toggled
            // flag, any other selected row is cleared, and each changed row is redrawn on its own.
            for (int i = 0; i < adapter.items.size(); i++) {
                SavingModeItem item = adapter.items.get(i);
                if (item.id == regime.id) {
                    item.selected = regime.selected;
                    adapter.notifyItemRangeChanged(i, 1, null);
                } else if (item.selected) {
                    item.selected = false;
                    adapter.notifyItemRangeChanged(i, 1, null);
                }
            }
            Log.d(DashboardRegimeFragment.TAG, "onSelectedRegime: start: setCurrentRegimeId: " + regime.id);
            // The id is recorded for PrefsManager before the intent is built. BrightnessActivity
            // receives the same id as "type".
            PrefsManager.getInstance().setCurrentRegimeId(regime.id);
            Intent intent = new Intent(fragment.getContext(), BrightnessActivity.class);
            intent.putExtra("type", regime.id);
            intent.putExtra("title", fragment.getString(regime.title));
            fragment.startActivityForResult(intent, 0);
        }
    }

    public RegimeItemClickListener(RegimeAdapter owner, int index) {
        this.owner = owner;
        this.position = index;
    }
}
