package com.dranolin.phonekeeper.ui.security.activity;

import app.analytics.AnalyticsLogger;

/**
 * Back navigation of the antivirus scan screen: records that the scan was left by back.
 */
public final class NavigationHelper {

    public static void onBack() {
        AnalyticsLogger.logEvent("av_back");
    }
}
