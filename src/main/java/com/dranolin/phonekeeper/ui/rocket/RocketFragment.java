package com.dranolin.phonekeeper.ui.rocket;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import app.common.utils.analytics.AnalyticsLogger;
import app.keeper.core.animation.RocketAnimationHolder;
import app.keeper.core.base.presentation.screen.fragment.BaseFragment;
import app.keeper.core.data.source.local.ScannedApps;
import app.keeper.core.ui.rocket.RocketAppsFunction;
import app.keeper.core.ui.rocket.RocketErrorHandler;
import app.keeper.core.ui.rocket.RocketFragmentEventObserver;
import app.keeper.core.ui.rocket.RocketFragmentStateObserver;
import app.keeper.core.ui.rocket.RocketFragmentViewModel;
import app.keeper.core.ui.rocket.RocketOptimizeClick;
import app.keeper.core.ui.rocket.RocketScanFunction;
import app.keeper.core.ui.rocket.RocketScanNext;
import app.keeper.core.ui.rocket.RocketSnackAction;
import app.keeper.core.ui.rocket.tools.RocketToolItem;
import app.keeper.core.ui.rocket.tools.RocketToolsAdapter;
import app.keeper.core.ui.shared.SecurityStateStore;
import app.keeper.core.ui.shared.event.DortaNorEvent;
import app.keeper.core.utils.permission.PermissionType;
import app.reactive.utils.RxUtils;

import f.a.d_2;
import f.a.f_2;
import f.a.o.e.b.e_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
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
    public f.a.l.b scanSubscription = RxUtils.emptyDisposable();
    public int installedCount = 0;
    public Observer<ArrayList<RocketToolItem>> statsObserver;
    public RocketToolsAdapter toolsAdapter;
    public RocketFragmentViewModel viewModel;
    public Set<String> selectedApps = new HashSet<>();
    public Set<String> allApps = new HashSet<>();
    public int requestCode = 121;
    public RocketAnimationHolder animationHolder = new RocketAnimationHolder();
    public SecurityStateStore sharedViewModel;
    public Observer<DortaNorEvent> resultObserver;


    @Override
    public String getScreenClassName() {
        return RocketFragment.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return RocketFragment.class.getSimpleName();
    }


    @Override
    public void O(Bundle pSavedInstanceState) {
        super.O(pSavedInstanceState);
    }

    @Override
    public View R(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.fragment_rocket_new, pContainer, false);
    }

    @Override
    public void S() {
        Log.d(TAG, "onDestroy: start");
        super.S();
    }

    @Override
    public void T() {
        super.T();
        scanSubscription.h();
        g().unregisterReceiver(batteryReceiver);
        viewModel.updateSubscription.h();
        j().a();
    }

    @Override
    public void a0() {
        super.a0();
        waveView.w = false;
    }

    @Override
    public void e0() {
        super.e0();

        toolsAdapter.items.clear();
        toolsAdapter.notifyDataSetChanged();
        sharedViewModel.setState(false);

        Context context = o0();
        viewModel.toolItems.clear();
        viewModel.toolItems.addAll(ScannedApps.items);
        viewModel.statsLiveData.i(viewModel.toolItems);
        d_2 updateInterval = d_2.a(0L, 5L, TimeUnit.SECONDS, f.a.q.a.a_4);
        f_2 updateScheduler = f.a.q.a.b;
        Objects.requireNonNull(updateScheduler, "scheduler is null");
        viewModel.updateSubscription = new e_2<>(updateInterval, updateScheduler)
                .c(f.a.k.a.a.a())
                .d(new RocketAppsFunction(viewModel, context), new RocketErrorHandler(viewModel),
                   f.a.o.b.a.b, f.a.o.b.a.c);

        waveView.g();
    }

    @Override
    public void h0() {
        super.h0();
        toolsAdapter.items.clear();
        toolsAdapter.notifyDataSetChanged();
    }

    @Override
    public void i0(View pAnchor, Bundle pSavedInstanceState) {
        if (!AnalyticsLogger.hasPermission(o0(), PermissionType.USAGE_STATS)) {
            AnalyticsLogger.showSnackbar(
                ((CoordinatorLayout) pAnchor.findViewById(R.id.snackField)), R.string.usage_stats_hint_optimization,
                new RocketSnackAction(this));
        }

        ((MainActivity) g()).setToolbarTitle(R.string.rocket_tv_boost);

        circleContainer = pAnchor.findViewById(R.id.iv_rocket_circle_container);
        toolsRecyclerView = pAnchor.findViewById(R.id.fragmentRocketNewRvTools);

        viewModel = new ViewModelProvider(this).get(RocketFragmentViewModel.class);
        sharedViewModel = new ViewModelProvider(n0()).get(SecurityStateStore.class);
        statsObserver = new RocketFragmentStateObserver(this);
        resultObserver = new RocketFragmentEventObserver(this);

        // the view model's LiveData instances are created lazily
        if (viewModel.statsLiveData == null) {
            viewModel.statsLiveData = new MutableLiveData<>();
        }
        viewModel.statsLiveData.observe(C(), statsObserver);
        if (viewModel.eventLiveData == null) {
            viewModel.eventLiveData = new MutableLiveData<>();
        }
        viewModel.eventLiveData.observe(C(), resultObserver);

        toolsAdapter = new RocketToolsAdapter(viewModel.toolClickListener);
        toolsRecyclerView.setAdapter(toolsAdapter);

        circleContainer.setOnClickListener(viewModel.clickListener);

        final PackageManager packageManageForOp = g().getPackageManager();

        waveView = pAnchor.findViewById(R.id.progress_circle);

        capacityView = (TextView) pAnchor.findViewById(R.id.tv_capacity);
        optimizeButton = pAnchor.findViewById(R.id.btn_rocket_optimiz);

        appCountView = (TextView) pAnchor.findViewById(R.id.txtCountApps);

        animationHolder.firstView = pAnchor.findViewById(R.id.animation1);
        animationHolder.secondView = pAnchor.findViewById(R.id.animation2);

        halfRingView = pAnchor.findViewById(R.id.half_ring);

        problemView = pAnchor.findViewById(R.id.text_problem);

        AnimationUtils.loadAnimation(m(), R.anim.circle);

        appCountView.setText(B(R.string.running_apps, "?"));

        activityManager = (ActivityManager) g().getSystemService(Activity.ACTIVITY_SERVICE);

        waveView.setAnimationSpeed(100);

        DisplayMetrics displaymetrics = v().getDisplayMetrics();
        float screenWidth = displaymetrics.widthPixels / displaymetrics.density;
        float screenHeight = displaymetrics.heightPixels / displaymetrics.density;

        float scale = v().getDisplayMetrics().density;
        int widthAppCircle = (int) Math.round(screenWidth / 1.95 * scale + 0.5);
        int widthRing = (int) Math.round(screenWidth / 1.8 * scale + 0.5);
        int heightText = (int) Math.round(screenHeight / 6.5 * scale + 0.5);

        ViewGroup.LayoutParams waveParams = waveView.getLayoutParams();
        ViewGroup.LayoutParams ringParams = halfRingView.getLayoutParams();

        waveParams.height = widthAppCircle;
        waveParams.width = widthAppCircle;
        ringParams.height = widthRing;
        ringParams.width = widthRing;

        waveView.setLayoutParams(waveParams);
        halfRingView.setLayoutParams(ringParams);

        final Context context = m();
        installedCount = 0;
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                installedCount++;
            }
        }

        appCountView.setText(Html.fromHtml(B(R.string.running_apps, String.valueOf(installedCount))));

        optimizeButton.setOnClickListener(new RocketOptimizeClick(this));

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR,
                -(int) TimeUnit.MILLISECONDS.toDays(SystemClock.elapsedRealtime()));
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

        Log.i("DAYS_REST", String.valueOf(TimeUnit.MILLISECONDS.toDays(SystemClock.elapsedRealtime())));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        g().registerReceiver(batteryReceiver, intentFilter);

        // periodic scan every 4 seconds
        d_2 scanInterval = d_2.a(0L, 4L, TimeUnit.SECONDS, f.a.q.a.a_4)
                                  .b(new RocketScanFunction(this));
        f_2 scanScheduler = f.a.q.a.b;
        Objects.requireNonNull(scanScheduler, "scheduler is null");
        scanSubscription = new e_2<>(scanInterval, scanScheduler)
                                  .c(f.a.k.a.a.a())
                                  .d(new RocketScanNext(this),
                                     f.a.o.b.a.d,
                                     f.a.o.b.a.b,
                                     f.a.o.b.a.c);

        Bundle args = this.e_4;
        if (args != null && args.getBoolean("run")) {
            Log.d(TAG, "onViewCreated: start");
            startOptimization();
        }

    }

    public final void startOptimization() {
        Bundle args = this.e_4;
        if (args != null) {
            args.clear();
        }

        AnalyticsLogger.logEvent("optimize");

        Intent mRocketIntent = new Intent(m(), RocketActivity.class);
        ArrayList<String> selectedList = new ArrayList<>(selectedApps);
        ArrayList<String> fullList = new ArrayList<>(allApps);
        mRocketIntent.putExtra("list", selectedList);
        mRocketIntent.putExtra("full_list", fullList);
        z0(mRocketIntent, requestCode);
    }

    @Override
    public void J(int pCode, int pResult, Intent pData) {
        if (pCode == requestCode
            && pResult == Activity.RESULT_OK) {
            Intent mConfirmationIntent = ResultOperationActivity.autoRotateIcon(m(), null, 1);
            y0(mConfirmationIntent);
        }
    }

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
