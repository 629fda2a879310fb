/*
 * Runs the animated scan of installed apps for security risks. onCreate wires the views and starts
 * a 250 ms RxJava interval on the io scheduler. Each tick is mapped by ScanIconPicker and
 * delivered on the main thread to ScanIconAnimator, which drives fifteen icon slots. The activity
 * then observes the view model's dangerApp LiveData through ScanResultObserver and starts the
 * search with the package manager. The static counters scannedAppsCount and threatAppsCount are
 * zeroed on create and destroy. The search is disposed on pause and restarted on resume, and a
 * true waitForFinish at resume runs finishScanAnimation.
 */
package com.dranolin.phonekeeper.ui.security.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.AnalyticsLogger;
import app.base.activity.BaseActivity;
import app.tools.AdIds;
import app.model.AppRiskInfo;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.cleaner.ads.interstitial.InterstitialAdHolder;
import app.progress.LoadingDialogHelper;
import app.security.scan.SecurityViewModel;
import app.security.result.listeners.ScanAnimationEndListener;
import app.security.result.listeners.ScanIconAnimator;
import app.security.result.listeners.ScanIconPicker;
import app.security.result.listeners.ScanResultObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import mobile.guru.app.R;

public class SecurityScanActivity extends BaseActivity {

    public PrefsManager appPreferences;
    public PackageManager packageManager;
    public SecurityViewModel viewModel;
    public LottieAnimationView scanAnimation;
    public List<ApplicationInfo> installedApps;
    /**
     * Built in onCreate with the interstitial id from AdIds and released in onDestroy.
     */
    public InterstitialAdHolder interstitialAd;
    public ConstraintLayout dataContainer;
    public LottieAnimationView checkSignAnimation;

    public ImageView appIconView;
    public TextView appNameText;
    public TextView progressText;
    public TextView threatsCountText;
    public Observer<AppRiskInfo> observer;
    /**
     * Starts as an empty disposable so that disposing it before onCreate subscribes does nothing.
     * It then holds the icon timer, which finishScanAnimation and onDestroy both dispose.
     */
    public Disposable subscription = Disposables.empty();
    public final Random random = new Random();
    /**
     * Starts true and tracks the lifecycle: false in onPause, true again in onResume.
     */
    public boolean isResumed = true;
    /**
     * When true at onResume, finishScanAnimation runs then.
     */
    public boolean waitForFinish = false;

    /**
     * Static, so the value is shared by every instance of this screen; onCreate and onDestroy both
     * reset it to 0.
     */
    public static int scannedAppsCount = 0;
    public static int threatAppsCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_scan);
        // Keeps the display on while this window is shown during the scan.
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewModel = new ViewModelProvider(this).get(SecurityViewModel.class);
        appNameText = findViewById(R.id.tvApp);
        progressText = findViewById(R.id.tv_progress);
        threatsCountText = findViewById(R.id.tvThreatsCount);
        appIconView = findViewById(R.id.imgIconApp);
        scanAnimation = findViewById(R.id.animation_view);
        checkSignAnimation = findViewById(R.id.activitySecurityScanAnimationCheckSign);
        dataContainer = findViewById(R.id.activitySecurityScanClContainerData);
        new LoadingDialogHelper(this);
        interstitialAd = new InterstitialAdHolder(this, AdIds.getInterstitialAdId(), null);

        scanAnimation.setAnimation(R.raw.animation_antivirus);
        checkSignAnimation.setAnimation(R.raw.animation_check_sign);
        // A repeat count of 0 plays the check-sign animation once.
        checkSignAnimation.setRepeatCount(0);
        installedApps = AnalyticsLogger.getInstalledApps(this);
        packageManager = getPackageManager();
        appPreferences = PrefsManager.getInstance();

        observer = new ScanResultObserver(this);
        ImageView slotIcon1 = findViewById(R.id.icons_anim1);
        ImageView slotIcon2 = findViewById(R.id.icons_anim2);
        ImageView slotIcon3 = findViewById(R.id.icons_anim3);
        ImageView slotIcon4 = findViewById(R.id.icons_anim4);
        ImageView slotIcon5 = findViewById(R.id.icons_anim5);
        ImageView slotIcon6 = findViewById(R.id.icons_anim6);
        ImageView slotIcon7 = findViewById(R.id.icons_anim7);
        ImageView slotIcon8 = findViewById(R.id.icons_anim8);
        ImageView slotIcon9 = findViewById(R.id.icons_anim9);
        ImageView slotIcon10 = findViewById(R.id.icons_anim10);
        ImageView slotIcon11 = findViewById(R.id.icons_anim11);
        ImageView slotIcon12 = findViewById(R.id.icons_anim12);
        ImageView slotIcon13 = findViewById(R.id.icons_anim13);
        ImageView slotIcon14 = findViewById(R.id.icons_anim14);
        ImageView slotIcon15 = findViewById(R.id.icons_anim15);

        // a 250 ms timer that updates the scan icons
        subscription = Observable.interval(0, 250, TimeUnit.MILLISECONDS, Schedulers.io())
            .map(new ScanIconPicker(SecurityScanActivity.this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ScanIconAnimator(SecurityScanActivity.this,
                    slotIcon1,
                    slotIcon2,
                    slotIcon3,
                    slotIcon4,
                    slotIcon5,
                    slotIcon6,
                    slotIcon7,
            slotIcon8, slotIcon9, slotIcon10, slotIcon11, slotIcon12, slotIcon13, slotIcon14, slotIcon15),
                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());

        scannedAppsCount = 0;
        threatAppsCount = 0;
        // dangerApp is created lazily if the view model lacks it. Observing with this activity as
        // lifecycle owner delivers values only while the activity is started and drops the
        // observer on destroy.
        if (viewModel.dangerApp == null) {
            viewModel.dangerApp = new MutableLiveData<>();
        }
        viewModel.dangerApp.observe(SecurityScanActivity.this, observer);
        // The search starts only after the observer is attached, so the first result has a
        // receiver.
        viewModel.startSearch(packageManager);
    }

    /**
     * Stops the icon timer, the search and the ad. The view model's index is reset so a new screen
     * starts the search from index 0.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscription.dispose();
        // The search disposable may already be disposed by onPause; disposing an RxJava Disposable
        // again has no further effect.
        viewModel.disposable.dispose();
        interstitialAd.release();
        scannedAppsCount = 0;
        threatAppsCount = 0;
        viewModel.index = 0;
    }

    @Override
    public void onBackPressed() {
       NavigationHelper.onBack();
        finish();
    }

    /**
     * Stops the icon timer, then fades the data container, progress text and scan animation over
     * 1000 ms each. Only the scan animation's fade carries ScanAnimationEndListener, so only that
     * fade triggers the follow-up step.
     */
    public final void finishScanAnimation() {
        subscription.dispose();
        AnalyticsLogger.fadeOut(dataContainer, 1_000, null);
        AnalyticsLogger.fadeOut(progressText, 1_000, null);
        AnalyticsLogger.fadeOut(scanAnimation, 1_000, new ScanAnimationEndListener(SecurityScanActivity.this));
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Stops the search while the screen is not visible; onResume restarts it from the view
        // model's current index.
        viewModel.disposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (waitForFinish) {
            finishScanAnimation();
        }
        // Restarts the search only when the previous run has been disposed, so a still-running
        // search is not started twice.
        if (viewModel.disposable.isDisposed()) {
            viewModel.startSearch(packageManager);
        }
    }

    @Override
    public String getScreenClass() {
        return SecurityScanActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return SecurityScanActivity.class.getSimpleName();
    }

    /**
     * Stores the current wall-clock time in milliseconds under "PREFS_KEY_LATEST_INSTALL_DATE"
     * through the given activity's PrefsManager, casting its readable prefs to PrefsStore to
     * write.
     */
    public static void recordLatestInstallDate(SecurityScanActivity activity) {
        PrefsManager preferences = activity.appPreferences;
        long currentTimeMillis = System.currentTimeMillis();
        ((PrefsStore) preferences.prefsReadable).putLong("PREFS_KEY_LATEST_INSTALL_DATE", currentTimeMillis);
    }
}
