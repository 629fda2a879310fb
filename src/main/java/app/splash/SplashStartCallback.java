package app.splash;

import android.os.RemoteException;
import android.util.Log;

import app.cleaner.ads.interstitial.InterstitialAdHolder;
import app.cleaner.ads.interstitial.InterstitialLoadCallback;
import app.prefs.NativeAdLoader;
import app.progress.LoadingDialogHelper;
import app.tools.AdIds;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import d.q.r;

import e.e.b.d.a.k_2;
import e.e.b.d.h.a.k0;
import e.e.b.d.h.a.lm2;
import e.e.b.d.h.a.nk;
import e.e.b.d.h.a.on2;
import e.e.b.d.h.a.qn2;
import e.e.b.d.h.a.rn2;
import e.e.b.d.h.a.sa;
import e.e.b.d.h.a.tn2;
import e.e.b.d.h.a.x;
import e.e.b.d.h.a.xk2;
import e.e.b.d.h.a.za;

import java.util.Objects;

/**
 * Observer for the splash start flag: sets up ads only when they are enabled, and always starts
 * the countdown timer.
 */
public final class SplashStartCallback implements r {

    public final SplashActivity activity;

    @Override
    public final void a(Object start) {
        SplashActivity activity = this.activity;
        // Unboxing throws a NullPointerException if a null value is emitted.
        boolean started = (Boolean) start;
        String tag = SplashActivity.TAG;
        Objects.requireNonNull(activity);
        Log.d(SplashActivity.TAG, "startImplementation: start: " + started);
        if (activity.adsSettings.isAdsEnabled()) {
            // Mobile Ads SDK initialization
            NoOpInitListener listener = NoOpInitListener.INSTANCE;
            on2 manager = on2.e();
            // Under the manager lock, a listener is either queued while d is set, called at once
            // when e_4 is set, or sets d and starts the work itself.
            synchronized (manager.b) {
                if (manager.d) {
                    on2.e().a_4.add(listener);
                } else if (manager.e_4) {
                    listener.a(manager.a());
                } else {
                    manager.d = true;
                    on2.e().a_4.add(listener);
                    try {
                        if (sa.b == null) {
                            sa.b = new sa();
                        }
                        sa.b.a(activity, null);
                        manager.d(activity);
                        manager.c.H0(manager.new a(null));
                        manager.c.G4(new za());
                        manager.c.initialize();
                        lm2 service = manager.c;
                        rn2 initCallback = new rn2(manager, activity);
                        service.u6(null, new e.e.b.d.f.b<>(initCallback));
                        Objects.requireNonNull(manager.g);
                        Objects.requireNonNull(manager.g);
                        k0.a(activity);
                        x<Boolean> flag = k0.R2;
                        if (!xk2.j.f.a(flag).booleanValue() && !manager.b().endsWith("0")) {
                            e.e.b.d.c.a.v3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            manager.h = new tn2(manager);
                            nk.b.post(new qn2(manager, listener));
                        }
                    } catch (RemoteException ex) {
                        e.e.b.d.c.a.g3("MobileAdsSettingManager initialization failed", ex);
                    }
                }
            }
            new LoadingDialogHelper(activity);
            Log.d(AdIds.TAG, "getInterstitialLaunchAdId: " + AdIds.interstitialLaunchAdId);
            String launchAdId = AdIds.interstitialLaunchAdId;
            InterstitialAdHolder launchAd = new InterstitialAdHolder(null, launchAdId, "Interstitial_Launch");
            activity.launchInterstitial = launchAd;
            k_2 callback = activity.adCallback;
            // With ad-free on or no unit id, the callback is called directly and no load request
            // is made.
            if (!NativeAdLoader.getInstance().isAdFree() && launchAd.adUnitId != null) {
                e.e.b.d.a.e_2.a builder = new e.e.b.d.a.e_2.a();
                e.e.b.d.a.e_2 request = new e.e.b.d.a.e_2(builder);
                e.e.b.d.a.z.a.a(activity, launchAd.adUnitId, request, new InterstitialLoadCallback(launchAd, callback, activity));
            } else {
                callback.a();
            }
        }
        // Starts whether or not ads are enabled. 15000 ms with 100 ms ticks is about 150 ticks,
        // then onFinish goes to the main screen.
        activity.timer = new SplashCountdownTimer(activity, 15000L, 100L).start();
    }

    public SplashStartCallback(SplashActivity activity) {
        this.activity = activity;
    }

}
