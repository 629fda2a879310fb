/*
 * Fragments extending this class log a page_view event each time they resume, reporting the
 * screen_name and screen_class values their subclass returns.
 */
package app.base.fragment;

import java.util.HashMap;

import app.analytics.AnalyticsLogger;

public abstract class BaseFragment extends BaseFragment2 {
    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, Object> params = new HashMap<>();
        params.put("screen_name", getScreenName());
        params.put("screen_class", getScreenClass());
        AnalyticsLogger.logEvent("page_view", params);

    }

    public abstract String getScreenName();
    public abstract String getScreenClass();
}
