/*
 * When an animation ends, asks the activity's ad loader to show an interstitial, and closes the
 * activity with RESULT_OK once that ad closes or fails to show. The anonymous callback reaches the
 * outer listener's activity field, so the listener must be built with an activity whose adLoader
 * is already set.
 */
package app.rocket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

import com.dranolin.phonekeeper.ui.rocket.RocketActivity;

import app.monetization.core.ads.interstitial.AdError;
import app.monetization.core.ads.interstitial.InterstitialCallback;
import app.analytics.AnalyticsLogger;

public class RocketAnimationEndListener extends AnimatorListenerAdapter {

    /**
     * Supplies both the ad loader and the target of setResult and finish.
     */
    public final RocketActivity activity;

    public RocketAnimationEndListener(RocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The activity finishes the same way whether the ad is
        // dismissed or fails, so either outcome closes the screen.
        this.activity.adLoader.showInterstitial(this.activity, new InterstitialCallback() {
            @Override
            public void onAdClosed() {
                // The result is set before finish so that the caller receives RESULT_OK.
                RocketAnimationEndListener.this.activity.setResult(Activity.RESULT_OK);
                RocketAnimationEndListener.this.activity.finish();
            }

            @Override
            public void onAdFailed(AdError error) {
                RocketAnimationEndListener.this.activity.setResult(Activity.RESULT_OK);
                RocketAnimationEndListener.this.activity.finish();
            }

            // Only logs; finishing waits for onAdClosed.
            @Override
            public void onAdShown() {
                AnalyticsLogger.logEvent("Interstitial_Process");
            }
        });
    }
}
