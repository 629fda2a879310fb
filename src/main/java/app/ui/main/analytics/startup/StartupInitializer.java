package app.ui.main.analytics.startup;

import com.dranolin.phonekeeper.MainActivity;

import java.util.HashMap;

import app.analytics.AnalyticsLogger;

/**
 * Start-up analytics of the main screen, run once when MainActivity is created: MainActivity
 * does not extend BaseActivity, so its page_view is logged here.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void initialize(final MainActivity activity) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("screen_name", MainActivity.class.getSimpleName());
        params.put("screen_class", MainActivity.class.getCanonicalName());
        AnalyticsLogger.logEvent("page_view", params);
    }
}
