/*
 * Activities extending this class log a page_view analytics event on every resume, reporting the
 * screen name and screen class that each subclass must supply.
 */
package app.base.activity;

import java.util.HashMap;

import app.analytics.AnalyticsLogger;

public abstract class BaseActivity extends BaseActivity2 {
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
