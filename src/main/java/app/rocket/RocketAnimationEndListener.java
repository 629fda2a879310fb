package app.rocket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dranolin.phonekeeper.ui.rocket.RocketActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import app.analytics.AnalyticsLogger;

public class RocketAnimationEndListener extends AnimatorListenerAdapter {

    public final RocketActivity activity;

    public RocketAnimationEndListener(RocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Result -1 is Activity.RESULT_OK. The activity finishes the same way whether the ad is
        // dismissed or fails, so either outcome closes the screen.
        this.activity.adLoader.showInterstitial(this.activity, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                RocketAnimationEndListener.this.activity.setResult(-1);
                RocketAnimationEndListener.this.activity.finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError errorId) {
                RocketAnimationEndListener.this.activity.setResult(-1);
                RocketAnimationEndListener.this.activity.finish();
            }

            // Only logs; finishing waits for onDismissed.
            @Override
            public void onAdShowedFullScreenContent() {
                AnalyticsLogger.logEvent("Interstitial_Process");
            }
        });
    }
}
