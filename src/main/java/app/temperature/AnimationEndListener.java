/*
 * Waits for an animation to finish, then asks the activity's ad loader to show an interstitial,
 * and ends the activity from the ad callback.
 */
package app.temperature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

import com.dranolin.phonekeeper.ui.temperature.TemperatureAnalyzeActivity;

import app.monetization.core.ads.interstitial.AdError;
import app.monetization.core.ads.interstitial.InterstitialCallback;
import app.analytics.AnalyticsLogger;

public class AnimationEndListener extends AnimatorListenerAdapter {

    /**
     * Supplies both the ad loader and the activity to finish, and is held for the listener's
     * lifetime.
     */
    public final TemperatureAnalyzeActivity activity;

    public AnimationEndListener(TemperatureAnalyzeActivity activity) {
        this.activity = activity;
    }

    // Shows the interstitial and closes the screen with RESULT_OK afterwards.
    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.adLoader.showInterstitial(this.activity, new InterstitialCallback() {
            @Override
            public void onAdClosed() {
                // Closing and failing both set RESULT_OK before finish, so the caller gets the
                // same result whether or not an ad appeared. setResult has to come before finish
                // for the caller to receive it.
                AnimationEndListener.this.activity.setResult(Activity.RESULT_OK);
                AnimationEndListener.this.activity.finish();
            }

            @Override
            public void onAdFailed(AdError error) {
                AnimationEndListener.this.activity.setResult(Activity.RESULT_OK);
                AnimationEndListener.this.activity.finish();
            }

            @Override
            public void onAdShown() {
                // Only logs here, because finishing waits for onAdClosed.
                AnalyticsLogger.logEvent("Interstitial_Process");
            }
        });
    }

}
