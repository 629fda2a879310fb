/*
 * Runs a full-screen progress animation: a counter stream ticks every 50 ms and an icon stream
 * maps a tick every 250 ms, and both deliver to handlers on the main thread. Back presses are
 * ignored, so within this class the screen closes through finish, which happens when a result for
 * requestCode arrives with RESULT_OK. Both streams and the interstitial ad holder are released in
 * onDestroy.
 */
package com.dranolin.phonekeeper.ui.rocket;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.analytics.AnalyticsLogger;
import app.base.activity.BaseActivity;
import app.tools.AdIds;
import app.keeper.core.system.screen.ScreenHelper;
import app.progress.LoadingDialogHelper;
import app.rocket.RocketFrameAnimator;
import app.rocket.RocketLoadFunction;
import app.rocket.RocketScanCounter;
import app.cleaner.ads.interstitial.InterstitialAdHolder;
import app.reactive.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import mobile.guru.app.R;

public class RocketActivity extends BaseActivity {

    public TextView progressView;
    public LottieAnimationView animationView, checkSignView;
    public final Random random = new Random();
    /**
     * Both disposables start as empty disposables, so the fields are never null when onDestroy
     * calls dispose on them.
     */
    public Disposable animationSubscription = RxUtils.emptyDisposable();
    public Disposable progressSubscription = RxUtils.emptyDisposable();
    /**
     * Compared with the incoming request code in onActivityResult.
     */
    public int requestCode = 121;
    public List<ApplicationInfo> installedApps;
    public InterstitialAdHolder adLoader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rocket);

        animationView = findViewById(R.id.animation_view);
        checkSignView = findViewById(R.id.activityRocketAnimationCheckSign);

        LoadingDialogHelper loadingDialogHelper = new LoadingDialogHelper(this);

        // Created with this activity and the interstitial ad id, and released in onDestroy.
        adLoader = new InterstitialAdHolder(
                this,
                AdIds.getInterstitialAdId(),
                null);

        ScreenHelper.setup(this);


        checkSignView.setAnimation(R.raw.animation_check_sign);
        // A repeat count of zero makes the check-sign animation play once instead of looping.
        checkSignView.setRepeatCount(0);

        installedApps = AnalyticsLogger.getInstalledApps(this);

        ImageView icon1 = findViewById(R.id.icons_anim1);
        ImageView icon2 = findViewById(R.id.icons_anim2);
        ImageView icon3 = findViewById(R.id.icons_anim3);
        ImageView icon4 = findViewById(R.id.icons_anim4);
        ImageView icon5 = findViewById(R.id.icons_anim5);
        ImageView icon6 = findViewById(R.id.icons_anim6);
        ImageView icon7 = findViewById(R.id.icons_anim7);
        ImageView icon8 = findViewById(R.id.icons_anim8);
        ImageView icon9 = findViewById(R.id.icons_anim9);
        ImageView icon10 = findViewById(R.id.icons_anim10);
        ImageView icon11 = findViewById(R.id.icons_anim11);
        ImageView icon12 = findViewById(R.id.icons_anim12);
        ImageView icon13 = findViewById(R.id.icons_anim13);
        ImageView icon14 = findViewById(R.id.icons_anim14);
        ImageView icon15 = findViewById(R.id.icons_anim15);

        TextView titleView = findViewById(R.id.tv_title);
        progressView = findViewById(R.id.tv_progress);

        // progress ticks every 50 ms
        progressSubscription = Observable.interval(50L, 50L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RocketScanCounter(this),
                   Functions.ON_ERROR_MISSING,
                   Functions.EMPTY_ACTION,
                   Functions.emptyConsumer());

        // icon animation frames every 250 ms
        animationSubscription =
            Observable.interval(0L, 250L, TimeUnit.MILLISECONDS, Schedulers.io())
            .map(new RocketLoadFunction(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RocketFrameAnimator(this, icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, icon10,
                                       icon11, icon12, icon13, icon14, icon15),
               Functions.ON_ERROR_MISSING,
               Functions.EMPTY_ACTION,
               Functions.emptyConsumer());
    }

    @Override
    public void onDestroy() {
        // The streams are disposed before super, so no later tick reaches the views of a destroyed
        // activity.
        progressSubscription.dispose();
        animationSubscription.dispose();
        adLoader.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // block any user actions which quits current procedures
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code or result code leave the screen open, since back
        // presses are ignored.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public String getScreenClass() {
        return RocketActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return RocketActivity.class.getSimpleName();
    }
}
