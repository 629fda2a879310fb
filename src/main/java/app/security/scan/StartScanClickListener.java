/*
 * Click handler that logs the "av_start_scan" analytics event and then starts the scan activity
 * from the fragment's host activity.
 */
package app.security.scan;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.ui.security.SecurityFragment;
import com.dranolin.phonekeeper.ui.security.activity.SecurityScanActivity;

import app.analytics.AnalyticsLogger;

public final class StartScanClickListener implements View.OnClickListener {
    public final SecurityFragment fragment;

    public StartScanClickListener(SecurityFragment securityFragment) {
        this.fragment = securityFragment;
    }

    @Override
    public final void onClick(View view) {
        SecurityFragment securityFragment = this.fragment;
        AnalyticsLogger.logEvent("av_start_scan");
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        securityFragment.startActivity(new Intent(securityFragment.requireActivity(), SecurityScanActivity.class));
    }
}
