/*
 * When the scan animation finishes, shows an interstitial ad and moves on only once the ad reports
 * back. Whether the ad is closed or fails, the same steps run: log "banner_av_show", record the
 * latest install date, open SecurityResultActivity with SecurityScanActivity's static
 * scannedAppsCount, and finish the scan activity. A shown ad only logs "Interstitial_Process".
 */
package app.security.result.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityScanActivity;

import app.monetization.core.ads.interstitial.AdError;
import app.monetization.core.ads.interstitial.InterstitialCallback;
import app.analytics.AnalyticsLogger;

public class ScanEndAnimationListener extends AnimatorListenerAdapter {
    public final SecurityScanActivity activity;

    public ScanEndAnimationListener(SecurityScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SecurityScanActivity activity = this.activity;
        // Navigation lives only in the callbacks, so the scan screen stays open until onAdClosed
        // or onAdFailed is called.
        activity.interstitialAd.showInterstitial(activity, new InterstitialCallback() {
            @Override
            public void onAdClosed() {
                AnalyticsLogger.logEvent("banner_av_show");
                SecurityScanActivity.recordLatestInstallDate(activity);
                activity.startActivity(SecurityResultActivity.createIntent(activity, SecurityScanActivity.scannedAppsCount));
                // Finishing removes the scan activity, so going back from the result screen does
                // not return to it.
                activity.finish();
            }

            @Override
            public void onAdFailed(AdError error) {
                AnalyticsLogger.logEvent("banner_av_show");
                SecurityScanActivity.recordLatestInstallDate(activity);
                activity.startActivity(SecurityResultActivity.createIntent(activity, SecurityScanActivity.scannedAppsCount));
                activity.finish();
            }

            @Override
            public void onAdShown() {
                AnalyticsLogger.logEvent("Interstitial_Process");
            }
        });
    }
}
