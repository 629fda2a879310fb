package com.dranolin.phonekeeper.ui.dashboard;

import android.os.Bundle;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import core.phone.app.base.ui.screens.activity.BaseActivity;
import core.phone.app.data.source.local.DataRepository;
import core.phone.app.domain.presenter.brightness.BrightnessPresenter;
import core.phone.app.features.dashboard.ProgressObserver;
import core.phone.app.features.loading.LoadingDialogHelper;
import core.reactive.utils.RxUtils;
import core.shared.utils.helpers.AnalyticsLogger;

import f.a.d_2;

import java.util.concurrent.TimeUnit;

import mobile.guru.app.R;

public class BrightnessActivity extends BaseActivity {

    public BrightnessPresenter presenter;

    public LottieAnimationView animationView;
    public LottieAnimationView anim;
    public int progress = 0;

    public TextView tvTitle;
    public TextView tvProgress;

    public f.a.l.b subscription = RxUtils.emptyDisposable();

    @Override
    public void onDestroy() {
        subscription.h();
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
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
        presenter = new BrightnessPresenter(this, DataRepository.getInstance(), null);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvProgress = findViewById(R.id.tv_progress);

        String title =  getIntent().getStringExtra("title");
        if(title != null) {
            tvTitle.setText(title);
        }

        anim.setAnimation(R.raw.animation_check_sign);
        anim.setRepeatCount(0);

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

        int s = getIntent().getIntExtra("type", 0);
        switch (s) {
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
        subscription = d_2.a(46, 46, TimeUnit.MILLISECONDS, f.a.q.a.b)
                .c(f.a.k.a.a.a())
                .d(new ProgressObserver(this, perform),
                        f.a.o.b.a.d,
                        f.a.o.b.a.b,
                        f.a.o.b.a.c);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getCanonicalName() {
        return BrightnessActivity.class.getCanonicalName();
    }

    @Override
    public String getSimpleName() {
        return BrightnessActivity.class.getSimpleName();
    }
}
