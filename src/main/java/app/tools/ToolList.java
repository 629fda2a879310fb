/*
 * Holds the fixed list of tools, one RocketToolItem per tool type, in the order added: cleaner,
 * antivirus, energy saving, smart optimization, CPU cooling, app locker, app manager, settings.
 * Each entry ties its type to an icon, a title string, a DortaNorEvent screen and its "_home_go"
 * key, and all of them share R.drawable.empty.
 */
package app.tools;

import java.util.ArrayList;
import java.util.List;

import app.result.billing.event.DortaNorEvent;
import app.rocket.tools.RocketToolItem;

import mobile.guru.app.R;

/**
 * The class holds only the static list, so TOOLS is built once, when ToolList is first loaded.
 */
public class ToolList {
    /**
     * Double-brace initialization creates an anonymous ArrayList subclass. The list stays mutable,
     * because final only fixes the reference.
     */
    public static final List<RocketToolItem> TOOLS = new ArrayList<RocketToolItem>() {{
        // Arguments, in order: tool type, icon, title, screen event, a string key ending
        // "_home_go", and R.drawable.empty.
        add(new RocketToolItem(RocketToolItem.ToolType.CLEANER, R.drawable.tools_icon_cleaner, R.string.cleaner_title, DortaNorEvent.SCREEN_CLEANER, "cleaner_home_go", R.drawable.empty));
        // The antivirus type opens the security screen and takes the security title, so its names
        // differ from the cleaner pattern above.
        add(new RocketToolItem(RocketToolItem.ToolType.ANTIVIRUS, R.drawable.tools_icon_antivirus, R.string.security_title, DortaNorEvent.SCREEN_SECURITY, "antivirus_home_go", R.drawable.empty));
        add(new RocketToolItem(RocketToolItem.ToolType.ENERGY_SAVING, R.drawable.tools_battery, R.string.battery_text, DortaNorEvent.SCREEN_BATTERY, "energysaving_home_go", R.drawable.empty));
        add(new RocketToolItem(RocketToolItem.ToolType.SMART_OPTIMIZATION, R.drawable.tools_smart_optimization, R.string.result_btn_optimize, DortaNorEvent.SCREEN_OPTIMIZATION, "smart_home_go", R.drawable.empty));
        // The cooling entry uses a notification string as its title, as settings does below.
        add(new RocketToolItem(RocketToolItem.ToolType.CPU_COOLING, R.drawable.tools_temperature, R.string.notification_title_3, DortaNorEvent.SCREEN_COOLING, "cool_home_go", R.drawable.empty));
        add(new RocketToolItem(RocketToolItem.ToolType.APP_LOCKER, R.drawable.tools_icon_app_locker, R.string.label_app_locker, DortaNorEvent.SCREEN_APP_LOCKER, "applocker_home_go", R.drawable.empty));
        add(new RocketToolItem(RocketToolItem.ToolType.APP_MANAGER, R.drawable.tools_apps, R.string.apps_tv_boost, DortaNorEvent.SCREEN_APP_MANAGER, "appmanager_home_go", R.drawable.empty));
        // Settings is the eighth and last item, at index 7, so items added after it would follow
        // settings in the list.
        add(new RocketToolItem(RocketToolItem.ToolType.SETTINGS, R.drawable.tools_settings, R.string.notification_title_5, DortaNorEvent.SCREEN_SETTINGS, "settings_home_go", R.drawable.empty));
    }};
}
