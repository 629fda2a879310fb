/*
 * Runs the clean of the groups saved under "group_items" and animates it. onCreate decodes the
 * groups and sums the appId of every enabled entry into totalToClearLength. It then starts three
 * subscriptions, all delivering on the main thread: the clean itself on the io scheduler, a 100 ms
 * progress tick and a 250 ms icon tick. clearDirectory feeds the bytes of deleted files into
 * addClearedLength, so totalOnClearLength grows while the clean runs. onDestroy disposes all three
 * subscriptions and releases the interstitial.
 */
package com.dranolin.phonekeeper.ui.cleaner;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.GsonBuilder;

import app.analytics.AnalyticsLogger;
import app.appinfo.AppEntry;
import app.appinfo.AppList;
import app.base.activity.BaseActivity;
import app.cleaner.ads.interstitial.InterstitialAdHolder;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.reactive.utils.RxUtils;
import app.tools.AdIds;
import app.ui.cleaner.callbacks.ActivityHolder;
import app.ui.cleaner.callbacks.CleanCompletionObserver;
import app.ui.cleaner.callbacks.CleanTask;
import app.ui.cleaner.callbacks.ClearTaskCallback;
import app.ui.cleaner.callbacks.IconPairFunction;
import app.ui.cleaner.callbacks.ImageSetter;
import app.ui.cleaner.callbacks.ItemListTypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import mobile.guru.app.R;

/**
 * Cleaning screen. It reads the groups the cleaner screen saved under "group_items", deletes the
 * selected entries on a background thread (CleanTask) while app icons fly and the cleared size
 * counts up, then plays the check sign, shows the interstitial and finishes with RESULT_OK.
 */
public class CleanerActivity extends BaseActivity {

    public static final String TAG = CleanerActivity.class.getSimpleName();

    /**
     * Bytes of the selected entries, and bytes cleared so far (guarded by this activity's lock).
     */
    public long totalToClearLength = 0L;
    public long totalOnClearLength = 0L;

    /**
     * PackageManager.freeStorageAndNotify, looked up by CleanTask.
     */
    public Method freeStorageMethod;
    public final Random random = new Random();

    public TextView sizeTextView;
    public LottieAnimationView cleaningAnimationView;
    public LottieAnimationView doneAnimationView;
    public LottieAnimationView iconFlowView;
    public LottieAnimationView progressView;
    public InterstitialAdHolder interstitialManager;

    /**
     * Each starts as an empty disposable so the field is never null when onDestroy disposes it.
     */
    public Disposable cleanSubscription = RxUtils.emptyDisposable();
    public Disposable progressSubscription = RxUtils.emptyDisposable();
    public Disposable iconSubscription = RxUtils.emptyDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner);

        sizeTextView = findViewById(R.id.activityCleanerTvSize);
        cleaningAnimationView = findViewById(R.id.activityCleanerAnimationCleaning);
        iconFlowView = findViewById(R.id.activityCleanerAnimationIconFlow);
        progressView = findViewById(R.id.activityCleanerAnimationProgress);
        doneAnimationView = findViewById(R.id.activityCleanerAnimationCheckSign);
        // Repeat count 0 makes the check sign play a single time once it is started.
        doneAnimationView.setAnimation(R.raw.animation_check_sign);
        doneAnimationView.setRepeatCount(0);

        interstitialManager = new InterstitialAdHolder(this, AdIds.getInterstitialAdId(), null);

        // A missing key yields the empty string, for which Gson's fromJson returns null; the null
        // check below turns that into an empty list, so the clean then runs over no groups.
        String json = ((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences
                .getString("group_items", "");
        // Only fields marked with @Expose are read, so every other field of the decoded groups
        // keeps its default value.
        ArrayList<AppList> items = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(json, new ItemListTypeToken(this).getType());
        if (items == null) {
            items = new ArrayList<>();
        }
        // Example: enabled entries with appId 300 and 200 plus a disabled one with appId 500 give
        // a totalToClearLength of 500.
        for (AppList group : items) {
            for (AppEntry entry : group.entries) {
                if (entry.enabled) {
                    totalToClearLength += entry.appId;
                }
            }
        }

        // fromAction runs CleanTask once on an io thread, and its completion or error reaches
        // CleanCompletionObserver on the main thread. subscribeWith returns that observer, which
        // is kept so onDestroy can cancel it.
        cleanSubscription = Completable.fromAction(new CleanTask(this, items))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CleanCompletionObserver(this, new ActivityHolder(this)));

        // The cleared size is shown, and the end checked, every 100 ms
        progressSubscription = Observable.interval(100L, 100L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClearTaskCallback(this),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer());

        // An app icon flies in every 250 ms
        List<ApplicationInfo> apps = AnalyticsLogger.getInstalledApps(this);
        // An initial delay of 0 shows the first icon at once. IconPairFunction runs on the io
        // thread because it comes before observeOn, using the app list read once above; only
        // ImageSetter touches the views on the main thread.
        iconSubscription = Observable.interval(0L, 250L, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new IconPairFunction(this, apps))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageSetter(this,
                                (ImageView) findViewById(R.id.icons_anim1), (ImageView) findViewById(R.id.icons_anim2),
                                (ImageView) findViewById(R.id.icons_anim3), (ImageView) findViewById(R.id.icons_anim4),
                                (ImageView) findViewById(R.id.icons_anim5), (ImageView) findViewById(R.id.icons_anim6),
                                (ImageView) findViewById(R.id.icons_anim7), (ImageView) findViewById(R.id.icons_anim8),
                                (ImageView) findViewById(R.id.icons_anim9), (ImageView) findViewById(R.id.icons_anim10),
                                (ImageView) findViewById(R.id.icons_anim11), (ImageView) findViewById(R.id.icons_anim12),
                                (ImageView) findViewById(R.id.icons_anim13), (ImageView) findViewById(R.id.icons_anim14),
                                (ImageView) findViewById(R.id.icons_anim15)),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer());
    }

    @Override
    public void onDestroy() {
        // Disposing first stops further ticks and the completion callback before the interstitial
        // is released.
        cleanSubscription.dispose();
        progressSubscription.dispose();
        iconSubscription.dispose();
        interstitialManager.release();
        super.onDestroy();
    }

    /**
     * Counts bytes removed by the clean.
     */
    public synchronized void addClearedLength(long length) {
        // The method is synchronized because a long += is not atomic, and additions from worker
        // threads would otherwise be lost.
        totalOnClearLength += length;
    }

    /**
     * Deletes everything inside the directory, counting the bytes of each deleted file; the
     * directory itself stays.
     */
    public void clearDirectory(File directory) {
        // listFiles returns null when the path is not a directory or cannot be read, so such a
        // path is skipped without error.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied depth-first and then removed. Their own size is not
            // counted, and a failed delete of the folder is ignored.
            if (file.isDirectory()) {
                clearDirectory(file);
                file.delete();
            } else {
                // The length is read before the delete because a file that no longer exists
                // reports 0. Only files whose delete succeeded are counted, so totalOnClearLength
                // can end below totalToClearLength.
                long length = file.length();
                if (file.delete()) {
                    addClearedLength(length);
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        return CleanerActivity.class.getSimpleName();
    }

    /**
     * Unlike getScreenName, this includes the package, giving the fully qualified class name.
     */
    @Override
    public String getScreenClass() {
        return CleanerActivity.class.getCanonicalName();
    }
}
