/*
 * Drives the boost screen. onViewCreated wires a fragment-scoped and an activity-scoped view
 * model, sizes the wave and ring views from the screen width, counts installed non-system
 * packages, registers a battery receiver and starts a scan stream every 4 seconds. onResume
 * reloads the tool list and starts a 5-second tool check that onPause disposes, and onDestroyView
 * disposes the scan, unregisters the receiver and clears this fragment's view models.
 * startOptimization, called at once when the run argument is true, starts RocketActivity for a
 * result, and RESULT_OK from it opens ResultOperationActivity.
 */
package com.dranolin.phonekeeper.ui.rocket;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;
import com.yangp.ypwaveview.YPWaveView;

import app.analytics.AnalyticsLogger;
import app.anim.RocketAnimationHolder;
import app.base.fragment.BaseFragment;
import app.tools.ToolList;
import app.rocket.RocketToolAlertCheck;
import app.rocket.RocketErrorHandler;
import app.rocket.ResultObserver;
import app.rocket.RocketFragmentStateObserver;
import app.rocket.RocketFragmentViewModel;
import app.rocket.RocketOptimizeClick;
import app.rocket.RocketScanFunction;
import app.rocket.RocketScanNext;
import app.rocket.RocketSnackAction;
import app.rocket.tools.RocketToolItem;
import app.rocket.tools.RocketToolsAdapter;
import app.result.billing.MainActivityViewModel;
import app.result.billing.event.DortaNorEvent;
import app.cleaner.permission.PermissionType;
import app.reactive.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mobile.guru.app.R;

public class RocketFragment extends BaseFragment {

    public static final String TAG = RocketFragment.class.getSimpleName();

    public ImageView halfRingView;
    public TextView appCountView;
    public Button optimizeButton;
    public View problemView;
    public YPWaveView waveView;
    public FrameLayout circleContainer;
    public TextView capacityView;
    public RecyclerView toolsRecyclerView;
    public ActivityManager activityManager;
    public int scanCount = 0;
    /**
     * Starts as an empty disposable, so onDestroyView has something to dispose even if no scan was
     * assigned.
     */
    public Disposable scanSubscription = RxUtils.emptyDisposable();
    /**
     * Number of installed packages without the system flag, reset to 0 and recounted on each
     * onViewCreated.
     */
    public int installedCount = 0;
    public Observer<ArrayList<RocketToolItem>> statsObserver;
    public RocketToolsAdapter toolsAdapter;
    public RocketFragmentViewModel viewModel;
    /**
     * Both sets start empty; startOptimization sends copies of whatever they hold at that moment.
     */
    public Set<String> selectedApps = new HashSet<>();
    public Set<String> allApps = new HashSet<>();
    /**
     * Matched against pCode in onActivityResult to recognise the RocketActivity result.
     */
    public int requestCode = 121;
    public RocketAnimationHolder animationHolder = new RocketAnimationHolder();
    public MainActivityViewModel sharedViewModel;
    public Observer<DortaNorEvent> resultObserver;


    @Override
    public String getScreenClass() {
        return RocketFragment.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return RocketFragment.class.getSimpleName();
    }


    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.fragment_rocket_new, pContainer, false);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: start");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scanSubscription.dispose();
        // Pairs with the registration in onViewCreated: one register and one unregister per
        // created view.
        getActivity().unregisterReceiver(batteryReceiver);
        // updateSubscription may already have been disposed by onPause; disposing it again has no
        // effect.
        viewModel.updateSubscription.dispose();
        // Clearing the store calls onCleared on this fragment's view models and drops them, so the
        // next onViewCreated gets a fresh RocketFragmentViewModel with new LiveData.
        getViewModelStore().clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // waveView, toolsAdapter and viewModel come from onViewCreated, which the fragment
        // lifecycle runs before onResume and onPause.
        waveView.stopAnimation();
        viewModel.updateSubscription.dispose();   // onResume starts the tool checks again
    }

    @Override
    public void onResume() {
        super.onResume();

        // Emptying both the adapter and the view model's tool list before adding ToolList.TOOLS
        // again keeps repeated resumes from duplicating entries.
        toolsAdapter.items.clear();
        toolsAdapter.notifyDataSetChanged();
        sharedViewModel.setActive(false);

        Context context = requireContext();
        viewModel.tools.clear();
        viewModel.tools.addAll(ToolList.TOOLS);
        // postValue hands the list to the main thread later, so statsObserver sees it after this
        // method returns; the value posted is the view model's own tools list, not a copy.
        viewModel.statsLiveData.postValue(viewModel.tools);
        // The first check fires at once and then every 5 seconds. Ticks come from the computation
        // scheduler, RocketToolAlertCheck runs on the main thread, and errors go to
        // RocketErrorHandler. The new disposable replaces the one onPause disposed.
        Observable<Long> updateInterval = Observable.interval(0L, 5L, TimeUnit.SECONDS, Schedulers.computation());
        viewModel.updateSubscription = updateInterval.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RocketToolAlertCheck(viewModel, context), new RocketErrorHandler(viewModel),
                   Functions.EMPTY_ACTION, Functions.emptyConsumer());

        waveView.startAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Emptying the adapter on stop leaves the list blank until the next onResume reloads the
        // tools.
        toolsAdapter.items.clear();
        toolsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle pSavedInstanceState) {
        // The snackbar with RocketSnackAction appears only when hasPermission reports that usage
        // stats access is missing.
        if (!AnalyticsLogger.hasPermission(requireContext(), PermissionType.USAGE_STATS)) {
            AnalyticsLogger.showSnackbar(
                ((CoordinatorLayout) view.findViewById(R.id.snackField)), R.string.usage_stats_hint_optimization,
                new RocketSnackAction(this));
        }

        ((MainActivity) getActivity()).setToolbarTitle(R.string.rocket_tv_boost);

        circleContainer = view.findViewById(R.id.iv_rocket_circle_container);
        toolsRecyclerView = view.findViewById(R.id.fragmentRocketNewRvTools);

        // The first provider is scoped to this fragment and the second to the host activity, so
        // sharedViewModel is the same MainActivityViewModel that other fragments of that activity
        // get.
        viewModel = new ViewModelProvider(this).get(RocketFragmentViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        statsObserver = new RocketFragmentStateObserver(this);
        resultObserver = new ResultObserver(this);

        // the view model's LiveData instances are created lazily
        if (viewModel.statsLiveData == null) {
            viewModel.statsLiveData = new MutableLiveData<>();
        }
        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so a fragment that recreates its view does not register duplicates.
        viewModel.statsLiveData.observe(getViewLifecycleOwner(), statsObserver);
        if (viewModel.eventLiveData == null) {
            viewModel.eventLiveData = new MutableLiveData<>();
        }
        viewModel.eventLiveData.observe(getViewLifecycleOwner(), resultObserver);

        // The adapter receives the view model's item click callback, so item taps are handled by
        // the view model.
        toolsAdapter = new RocketToolsAdapter(viewModel.itemClickCallback);
        toolsRecyclerView.setAdapter(toolsAdapter);

        circleContainer.setOnClickListener(viewModel.rocketClickListener);

        waveView = view.findViewById(R.id.progress_circle);

        capacityView = (TextView) view.findViewById(R.id.tv_capacity);
        optimizeButton = view.findViewById(R.id.btn_rocket_optimiz);

        appCountView = (TextView) view.findViewById(R.id.txtCountApps);

        animationHolder.primaryView = view.findViewById(R.id.animation1);
        animationHolder.secondaryView = view.findViewById(R.id.animation2);

        halfRingView = view.findViewById(R.id.half_ring);

        problemView = view.findViewById(R.id.text_problem);

        AnimationUtils.loadAnimation(getContext(), R.anim.circle);

        // A question mark fills the running apps text until the package count below replaces it.
        appCountView.setText(getString(R.string.running_apps, "?"));

        activityManager = (ActivityManager) getActivity().getSystemService(Activity.ACTIVITY_SERVICE);

        waveView.setAnimationSpeed(100);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        float screenWidth = displaymetrics.widthPixels / displaymetrics.density;
        float screenHeight = displaymetrics.heightPixels / displaymetrics.density;

        float scale = getResources().getDisplayMetrics().density;
        // Dividing pixels by density gives dp, and multiplying by density turns it back into
        // pixels, so the circle is about the screen width divided by 1.95. Example: 1080 px at
        // density 3 gives 360 dp; 360 / 1.95 * 3 + 0.5 ≈ 554.3 rounds to 554 px, and the ring's
        // 360 / 1.8 * 3 + 0.5 = 600.5 rounds to 601 px.
        int widthAppCircle = (int) Math.round(screenWidth / 1.95 * scale + 0.5);
        int widthRing = (int) Math.round(screenWidth / 1.8 * scale + 0.5);
        int heightText = (int) Math.round(screenHeight / 6.5 * scale + 0.5);

        ViewGroup.LayoutParams waveParams = waveView.getLayoutParams();
        ViewGroup.LayoutParams ringParams = halfRingView.getLayoutParams();

        waveParams.height = widthAppCircle;
        waveParams.width = widthAppCircle;
        ringParams.height = widthRing;
        ringParams.width = widthRing;

        // Setting the changed params back on each view makes it lay out again at the new size.
        waveView.setLayoutParams(waveParams);
        halfRingView.setLayoutParams(ringParams);

        final Context context = getContext();
        installedCount = 0;
        // Flags 0 requests plain package info. Only packages whose FLAG_SYSTEM bit is clear are
        // counted, so 150 packages of which 110 carry the flag give 40.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                installedCount++;
            }
        }

        // fromHtml renders any markup in the running_apps string around the count.
        appCountView.setText(Html.fromHtml(getString(R.string.running_apps, String.valueOf(installedCount))));

        optimizeButton.setOnClickListener(new RocketOptimizeClick(this));

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR,
                -(int) TimeUnit.MILLISECONDS.toDays(SystemClock.elapsedRealtime()));
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

        Log.i("DAYS_REST", String.valueOf(TimeUnit.MILLISECONDS.toDays(SystemClock.elapsedRealtime())));

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the current
        // battery state right away, while the power connected and disconnected actions arrive only
        // when the state changes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        getActivity().registerReceiver(batteryReceiver, intentFilter);

        // periodic scan every 4 seconds
        Observable scanInterval = Observable.interval(0L, 4L, TimeUnit.SECONDS, Schedulers.computation())
                                  .map(new RocketScanFunction(this));
        // Ticks start at once and repeat every 4 seconds on the computation scheduler, where
        // RocketScanFunction also runs because map comes before observeOn. Only RocketScanNext
        // runs on the main thread, and errors go to RxJava's missing-error handler.
        scanSubscription = scanInterval.subscribeOn(Schedulers.io())
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new RocketScanNext(this),
                                     Functions.ON_ERROR_MISSING,
                                     Functions.EMPTY_ACTION,
                                     Functions.emptyConsumer());

        Bundle args = getArguments();
        // getBoolean returns false when the run key is absent, so only an explicit true starts
        // optimization when the view is created.
        if (args != null && args.getBoolean("run")) {
            Log.d(TAG, "onViewCreated: start");
            startOptimization();
        }

    }

    public final void startOptimization() {
        // Clearing the arguments removes run, so a later onViewCreated for a recreated view does
        // not start optimization again.
        Bundle args = getArguments();
        if (args != null) {
            args.clear();
        }

        AnalyticsLogger.logEvent("optimize");

        Intent mRocketIntent = new Intent(getContext(), RocketActivity.class);
        // The sets are copied into ArrayLists so they can travel as intent extras; HashSet
        // iteration has no fixed order, so the order of the lists is arbitrary.
        ArrayList<String> selectedList = new ArrayList<>(selectedApps);
        ArrayList<String> fullList = new ArrayList<>(allApps);
        mRocketIntent.putExtra("list", selectedList);
        mRocketIntent.putExtra("full_list", fullList);
        // Starting for a result from the fragment routes the answer back to this fragment's
        // onActivityResult with requestCode.
        startActivityForResult(mRocketIntent, requestCode);
    }

    @Override
    public void onActivityResult(int pCode, int pResult, Intent pData) {
        // Other request codes and cancelled results are ignored.
        if (pCode == requestCode
            && pResult == Activity.RESULT_OK) {
            Intent mConfirmationIntent = ResultOperationActivity.createIntent(getContext(), null, 1);
            startActivity(mConfirmationIntent);
        }
    }

    /**
     * Registered for the three battery and power actions in onViewCreated and unregistered in
     * onDestroyView; each getIntExtra falls back to -1 when its extra is absent.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the battery readings are currently not used
            int rawlevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        }
    };

}
