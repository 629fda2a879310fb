package com.dranolin.phonekeeper.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dranolin.phonekeeper.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.HashSet;

import app.base.activity.BaseActivity;
import app.cleaner.LaunchableAppLoader;
import app.cleaner.ads.interstitial.InterstitialAdHolder;
import app.config.remote.RemoteConfigFetcher;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.splash.PackageListCallback;
import app.splash.SplashStartCallback;
import app.splash.SplashViewModel;
import mobile.guru.app.R;

/**
 * Launch screen: loads the ad ids, shows the launch interstitial (when ads are on) and its
 * texts, then opens MainActivity with the launch extras, after the ad or at the latest when the
 * countdown ends.
 */
public class SplashActivity extends BaseActivity {

    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Set once the splash has handed over to MainActivity; until then MainActivity sends every
     * launch back here.
     */
    public static boolean started;

    public PrefsManager adsSettings;
    public InterstitialAdHolder launchInterstitial;
    public CountDownTimer timer;
    public int counter;
    public TextView descriptionView;
    public SplashViewModel viewModel;

    /**
     * The launch interstitial goes on to the main screen once it is closed or cannot be shown.
     */
    public final FullScreenContentCallback adCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            navigateToMain();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.d(TAG, "onAdFailedToShowFullScreenContent: " + adError);
            navigateToMain();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        descriptionView = findViewById(R.id.splashTvDescription);
        adsSettings = PrefsManager.getInstance();

        // The user's apps are listed for the screens that show app names.
        new LaunchableAppLoader().loadApps(this, new PackageListCallback(this, new HashSet<String>(),
                new HashSet<String>(), ((PrefsStore) adsSettings.prefsReadable).sharedPreferences));

        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        viewModel.adReadyLiveData = new MutableLiveData<>();
        viewModel.adReadyLiveData.observe(this, new SplashStartCallback(this));
        // A remote config older than an hour is fetched first; the ad ids are read when it ends.
        if (viewModel.isRemoteConfigExpired()) {
            RemoteConfigFetcher.getInstance().fetchAsync(viewModel.starter);
        } else {
            viewModel.starter.triggerAdLoad(true);
        }
    }

    /**
     * Opens MainActivity with the extras this screen was started with (notification and toolbar
     * routing) and closes the splash. Runs once: the ad and the countdown may both end here.
     */
    public void navigateToMain() {
        if (isFinishing()) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        started = true;
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (launchInterstitial != null) {
            launchInterstitial.release();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return SplashActivity.class.getSimpleName();
    }

    @Override
    public String getScreenClass() {
        return SplashActivity.class.getCanonicalName();
    }
}
