/*
 * Ends the brightness screen after its last animation. The presenter is asked to show an
 * interstitial, and the ad callback then hands the result back to the caller and finishes the
 * activity. The listener and the callback share the activity, and the callback reads the
 * activity's title view when it finishes.
 */
package brightness.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;

import com.dranolin.phonekeeper.ui.dashboard.BrightnessActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.analytics.AnalyticsLogger;

public class BrightnessExitListener extends AnimatorListenerAdapter {

    public final BrightnessActivity activity;

    public BrightnessExitListener(BrightnessActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Both onAdDismissedFullScreenContent and onAdFailedToShowFullScreenContent(error) return
     * RESULT_OK with the current title in the "title" extra, so the caller gets the same result
     * from either path. onAdShowedFullScreenContent only logs.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.presenter.showInterstitial(activity, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The title is read when the ad callback fires, not when the animation ends, so it
                // carries whatever text the title view holds at that moment.
                Intent result = new Intent();
                result.putExtra("title", activity.tvTitle.getText().toString());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                Intent result = new Intent();
                result.putExtra("title", activity.tvTitle.getText().toString());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AnalyticsLogger.logEvent("Interstitial_Process");
            }
        });
    }

}
