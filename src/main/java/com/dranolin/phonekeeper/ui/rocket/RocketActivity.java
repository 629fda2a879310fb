package com.dranolin.phonekeeper.ui.rocket;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.common.utils.analytics.AnalyticsLogger;
import app.keeper.core.base.presentation.screen.activity.BaseActivity;
import app.keeper.core.data.source.local.LocalSource;
import app.keeper.core.system.screen.ScreenHelper;
import app.keeper.core.ui.dialog.LoadingDialogHelper;
import app.keeper.core.ui.rocket.RocketFrameAnimator;
import app.keeper.core.ui.rocket.RocketLoadFunction;
import app.keeper.core.ui.rocket.RocketScanCounter;
import app.keeper.core.utils.ads.loader.AdLoader;
import app.reactive.utils.RxUtils;

import f.a.d_2;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import mobile.guru.app.R;

public class RocketActivity extends BaseActivity {

    public TextView progressView;
    public LottieAnimationView animationView, checkSignView;
    public final Random random = new Random();
    public f.a.l.b animationSubscription = RxUtils.emptyDisposable();
    public f.a.l.b progressSubscription = RxUtils.emptyDisposable();
    public int requestCode = 121;
    public List<ApplicationInfo> installedApps;
    public AdLoader adLoader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rocket);

        animationView = findViewById(R.id.animation_view);
        checkSignView = findViewById(R.id.activityRocketAnimationCheckSign);

        LoadingDialogHelper loadingDialogHelper = new LoadingDialogHelper(this);

        adLoader = new AdLoader(
                this,
                LocalSource.getInstance(),
                null);

        ScreenHelper.setup(this);


        checkSignView.setAnimation(R.raw.animation_check_sign);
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
        progressSubscription = d_2.a(50L, 50L, TimeUnit.MILLISECONDS, f.a.q.a.b)
                .c(f.a.k.a.a.a())
                .d(new RocketScanCounter(this),
                   f.a.o.b.a.d,
                   f.a.o.b.a.b,
                   f.a.o.b.a.c);

        // icon animation frames every 250 ms
        animationSubscription =
            d_2.a(0L, 250L, TimeUnit.MILLISECONDS, f.a.q.a.b)
            .b(new RocketLoadFunction(this))
            .c(f.a.k.a.a.a())
            .d(new RocketFrameAnimator(this, icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, icon10,
                                       icon11, icon12, icon13, icon14, icon15),
               f.a.o.b.a.d,
               f.a.o.b.a.b,
               f.a.o.b.a.c);
    }

    @Override
    public void onDestroy() {
        progressSubscription.h();
        animationSubscription.h();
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
        if (requestCode == this.requestCode && resultCode == -1) {
            finish();
        }
    }

    @Override
    public String getScreenClassName() {
        return RocketActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return RocketActivity.class.getSimpleName();
    }
}
