package com.dranolin.phonekeeper.ui;

import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import app.network.ApiClient;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import stubs.server.NativeAdServer;

import java.util.concurrent.TimeUnit;

/**
 * Test settings for the screens' timers and their ad row: the app's io/computation work runs on the main looper with
 * the looper's fake clock as its time (so intervals and delays advance with the test's idleFor, as Android's do with
 * real time), the native-ad client is pointed at the local stand-in server, and the app's prefs store is this test's.
 */
final class Harness {
    static final NativeAdServer AD_SERVER = new NativeAdServer();

    static void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> CLOCKED);
        RxJavaPlugins.setComputationSchedulerHandler(s -> CLOCKED);
        AD_SERVER.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, AD_SERVER.getBaseUrl() + "/");
        // each test is a new process: the app's singletons from an earlier test in this JVM go, its prefs store is new
        ApiClient.instance = null;
        PrefsManager.instance = null;
        PrefsStore.instance = new PrefsStore(RuntimeEnvironment.getApplication());
    }

    static void tearDown() {
        RxJavaPlugins.reset();
        AD_SERVER.stop();
    }

    static long now(TimeUnit unit) {
        return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    static final Scheduler CLOCKED = new Scheduler() {
        @Override
        public long now(TimeUnit unit) {
            return Harness.now(unit);
        }

        @Override
        public Worker createWorker() {
            Worker main = AndroidSchedulers.mainThread().createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return main.schedule(run, delay, unit);
                }

                @Override
                public long now(TimeUnit unit) {
                    return Harness.now(unit);
                }

                @Override
                public void dispose() {
                    main.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return main.isDisposed();
                }
            };
        }
    };
}
