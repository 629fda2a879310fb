/*
 * Describes the energy saving modes and builds their fixed list, each item holding an id, an icon
 * and a title resource and a string key. getModes creates six items with ids 9003 to 9008 in a set
 * order. It then reads the stored regime id from PrefsManager and marks the matching item as
 * selected, returning a new list on every call.
 */
package app.energysaving.modes;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsManager;
import mobile.guru.app.R;

public class SavingModeItem {
    public final int id;
    public final int icon;
    public final int title;
    public final String key;
    /**
     * Only getModes sets this, and only on the item whose id equals the stored regime id.
     */
    public boolean selected = false;

    public SavingModeItem(int id, int icon, int title, String key) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.key = key;
    }

    /**
     * The list is raw-typed, but every element is a SavingModeItem.
     */
    public static List getModes() {
        List<SavingModeItem> modes = new ArrayList<>();
        modes.add(new SavingModeItem(9003,
                R.drawable.energy_saving_mode_icon_social_network,
                R.string.regim_communicate_network,
                "socnetworks"));
        modes.add(new SavingModeItem(9004,
                R.drawable.energy_saving_mode_icon_messenger,
                R.string.regim_communicate_comment,
                "messangers"));
        modes.add(new SavingModeItem(9005,
                R.drawable.energy_saving_mode_icon_game,
                R.string.regim_communicate_game,
                "games"));
        modes.add(new SavingModeItem(9006,
                R.drawable.energy_saving_mode_icon_shopping,
                R.string.regim_communicate_shopping,
                "shopping"));
        modes.add(new SavingModeItem(9007,
                R.drawable.energy_saving_mode_icon_education,
                R.string.regim_communicate_education,
                "study"));
        modes.add(new SavingModeItem(9008,
                R.drawable.energy_saving_mode_icon_sleep,
                R.string.regim_communicate_sleep,
                "rest"));

        // If the stored id is none of 9003 to 9008, no item is selected.
        int currentRegimeId = PrefsManager.getInstance().getCurrentRegimeId();
        for (SavingModeItem modeItem : modes) {
            if (modeItem.id == currentRegimeId) {
                modeItem.selected = true;
                // The ids are distinct, so the search can stop at the first match.
                break;
            }
        }
        return modes;
    }
}
