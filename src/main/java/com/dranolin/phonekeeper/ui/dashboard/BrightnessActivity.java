/*
 * Runs a timed optimisation screen. onCreate reads the integer "type" extra to log an analytics
 * event or choose an animation, and sets the title. It then starts a 46 ms interval whose ticks
 * are delivered on the main thread to a BrightnessUpdater built from this activity and that type.
 * The public progress field controls the back button, and onDestroy stops the interval before
 * releasing the interstitial ad holder.
 */
package com.dranolin.phonekeeper.ui.dashboard;

import android.os.Bundle;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.base.activity.BaseActivity;
import app.tools.AdIds;
import app.cleaner.ads.interstitial.InterstitialAdHolder;
import brightness.ui.BrightnessUpdater;
import app.progress.LoadingDialogHelper;
import app.reactive.utils.RxUtils;
import app.analytics.AnalyticsLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import mobile.guru.app.R;

public class BrightnessActivity extends BaseActivity {

    /**
     * Created in onCreate and released in onDestroy, so onDestroy depends on onCreate having run.
     */
    public InterstitialAdHolder presenter;

    public LottieAnimationView animationView;
    public LottieAnimationView anim;
    /**
     * Only onBackPressed reads this value in this class, and nothing here assigns it, so it stays
     * 0 unless it is set from outside.
     */
    public int progress = 0;

    public TextView tvTitle;
    public TextView tvProgress;

    /**
     * Starts as an empty disposable so the field is never null, even before onCreate replaces it
     * with the interval subscription.
     */
    public Disposable subscription = RxUtils.emptyDisposable();

    @Override
    public void onDestroy() {
        // Disposing first stops further ticks from reaching the updater before the ad holder is
        // released and the activity is torn down.
        subscription.dispose();
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back works only before the run (0) or after it (100). Any value from 1 to 99 makes the
        // press do nothing.
        if (progress == 100 || progress == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brightness_new);
        animationView = findViewById(R.id.animation_view);
        anim = findViewById(R.id.activityBrightnessNewAnimationCheckSign);
        LoadingDialogHelper loadingDialogHelper = new LoadingDialogHelper(this);
        presenter = new InterstitialAdHolder(this, AdIds.getInterstitialAdId(), null);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvProgress = findViewById(R.id.tv_progress);

        // The passed title is used only if present. For types 0, 1 and 2 the switch below
        // overwrites it anyway.
        String title =  getIntent().getStringExtra("title");
        if(title != null) {
            tvTitle.setText(title);
        }

        anim.setAnimation(R.raw.animation_check_sign);
        anim.setRepeatCount(0);

        // A missing extra counts as 0. For example, type 1 logs "UltraOpt" and keeps the layout's
        // animation. Type 9004 loads the message animation and logs nothing. Values not listed
        // change nothing.
        int perform = getIntent().getIntExtra("type", 0);
        if (perform == 0) {
            AnalyticsLogger.logEvent("NormalOpt");
        } else if (perform == 1) {
            AnalyticsLogger.logEvent("UltraOpt");
        } else if (perform == 2) {
            AnalyticsLogger.logEvent("ExtremeOpt");
        } else if (perform == 9004) {
            animationView.setAnimation(R.raw.animation_message);
        } else if (perform == 9007) {
            animationView.setAnimation(R.raw.animation_education);
        } else if (perform == 9005) {
            animationView.setAnimation(R.raw.animation_game);
        } else if (perform == 9006) {
            animationView.setAnimation(R.raw.animation_shop);
        } else if (perform == 9008) {
            animationView.setAnimation(R.raw.animation_sleep);
        } else if (perform == 9003) {
            animationView.setAnimation(R.raw.animation_internet);
        }

        // This reads the same extra as perform. Types 0 to 2 replace the title with a fixed string
        // resource, and other values keep whatever title was set above.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                tvTitle.setText(R.string.dashboard_on_high);
                break;

            case 1:
                tvTitle.setText(R.string.dashboard_on_mid);
                break;

            case 2:
                tvTitle.setText(R.string.dashboard_on_low);
                break;
        }

        // A tick every 46 ms is handed to the progress observer
        subscription = Observable.interval(46, 46, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BrightnessUpdater(this, perform),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getScreenClass() {
        // The canonical name serves as the screen class and the simple name as the screen name,
        // giving two identifiers for the same screen.
        return BrightnessActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return BrightnessActivity.class.getSimpleName();
    }
}
