/*
 * Forwards a request for the usage-stats permission, with the fragment's current context, to
 * AnalyticsLogger.requestPermission; AppsLoader reads usage data only once that access is allowed.
 */
package app.apps.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.apps.AppsFragment;

import app.analytics.AnalyticsLogger;
import app.cleaner.permission.PermissionType;

public final class UsageAccessListener implements View.OnClickListener {

    public final AppsFragment fragment;

    public UsageAccessListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsLogger.requestPermission(fragment.getContext(), PermissionType.USAGE_STATS);
    }
}
