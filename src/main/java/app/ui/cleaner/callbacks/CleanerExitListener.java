/*
 * Closes the cleaner screen after an animation ends, by asking the activity's interstitial manager
 * to show an ad and finishing from the ad callback. The listener and the anonymous callback share
 * the same activity reference, and the callback is what sets the result and calls finish.
 */
package app.ui.cleaner.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.analytics.AnalyticsLogger;

public class CleanerExitListener extends AnimatorListenerAdapter {

    public final CleanerActivity activity;

    public CleanerExitListener(CleanerActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The activity always finishes with RESULT_OK from both onAdDismissedFullScreenContent() and
     * onAdFailedToShowFullScreenContent(error), so the interstitial outcome never keeps the screen
     * open. onAdShowedFullScreenContent() only logs an event.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // The finish calls live only inside this callback, so the screen closes only once the
        // interstitial manager invokes one of the dismissed or failed methods.
        activity.interstitialManager.showInterstitial(activity, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AnalyticsLogger.logEvent("Interstitial_Process");
            }
        });
    }

}
