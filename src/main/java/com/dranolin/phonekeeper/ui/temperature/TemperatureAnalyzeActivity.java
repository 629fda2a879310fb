package com.dranolin.phonekeeper.ui.temperature;

import android.os.Bundle;
import android.os.Handler;

import com.airbnb.lottie.LottieAnimationView;

import app.analytics.AnalyticsLogger;
import app.base.activity.BaseActivity;
import app.cleaner.ads.interstitial.InterstitialAdHolder;
import app.temperature.TemperatureAnimEndListener;
import app.tools.AdIds;

import mobile.guru.app.R;

/**
 * Cooling screen started by TemperatureFragment (request 121). The progress animation plays while
 * the CPU "cools", then fades out; TemperatureAnimEndListener fades in the check sign, whose end
 * shows the interstitial and finishes with RESULT_OK (AnimationEndListener).
 */
public class TemperatureAnalyzeActivity extends BaseActivity {

    /**
     * How long the progress animation plays before the check sign, in ms.
     */
    public static final long COOLING_DURATION = 5000L;

    public LottieAnimationView progressAnimation, checkAnimation;
    public InterstitialAdHolder adLoader;
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_temperature_analyze);

        progressAnimation = findViewById(R.id.activityTemperatureAnalyzeAnimationProgress);
        checkAnimation = findViewById(R.id.activityTemperatureAnalyzeAnimationCheckSign);

        adLoader = new InterstitialAdHolder(this, AdIds.getInterstitialAdId(), null);

        checkAnimation.setAnimation(R.raw.animation_check_sign);
        checkAnimation.setRepeatCount(0);

        progressAnimation.playAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnalyticsLogger.fadeOut(progressAnimation, 1000L, new TemperatureAnimEndListener(TemperatureAnalyzeActivity.this));
            }
        }, COOLING_DURATION);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        adLoader.release();
        super.onDestroy();
    }

    @Override
    public String getScreenClass() {
        return TemperatureAnalyzeActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return TemperatureAnalyzeActivity.class.getSimpleName();
    }
}
