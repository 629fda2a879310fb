package com.dranolin.phonekeeper.ui.apps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.MainActivity;

import mobile.guru.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import shared.app.core.event.AppEvent;
import shared.app.core.feature.apps.AppListAdapter;
import shared.app.core.feature.apps.AppListModel;
import shared.app.core.feature.apps.AppsLoader;
import shared.app.core.feature.apps.BatteryUsageClickListener;
import shared.app.core.feature.apps.OptimizeClickListener;
import shared.app.core.feature.apps.SelectAllListener;
import shared.app.core.feature.apps.UsageHintClickListener;
import shared.app.core.feature.security.SecurityStateStore;
import shared.app.core.model.AppInfo;
import shared.app.core.screen.common.base.fragment.BaseFragment;
import shared.app.core.service.remote.ads.loader.nativead.NativeAdLoader;
import shared.app.core.util.BatteryUtils;
import shared.app.core.util.permission.PermissionType;
import shared.common.tools.helper.AnalyticsLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppsFragment extends BaseFragment implements AppListAdapter.Callback {
    public static final String TAG = AppsFragment.class.getSimpleName();
    public final AppListModel listModel = new AppListModel();
    public final List<AppInfo> selectedApps = new ArrayList<>();
    public AppListAdapter adapter;
    public RecyclerView recyclerView;
    public CheckBox packageCheckBox;
    public ProgressBar progressBar;
    public TextView packageCountView;
    public TextView batteryUsageView;
    public View problemView;
    public SecurityStateStore viewModel;
    public Button optimizeButton;
    public List<ApplicationInfo> appInfos = new ArrayList<>();
    public PackageManager packageManager;
    public int uninstallRequestCode = 111;
    public List appList;
    public String pendingPackage;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    public String getFragmentCanonicalName() {
        return AppsFragment.class.getCanonicalName();
    }

    @Override
    public String getFragmentSimpleName() {
        return AppsFragment.class.getSimpleName();
    }

    public long usageWindowMillis = 3 * 24 * 60 * 60 * 1000; // 3 gün

    public final void updateListLayout() {
        int batteryLevel = BatteryUtils.getBatteryLevel(BatteryUtils.getBatteryStatus());

        if (batteryLevel >= 70) {
            ConstraintLayout.a params = (ConstraintLayout.a) recyclerView.getLayoutParams();
            params.O = 0.5f;
            recyclerView.setLayoutParams(params);
            problemView.setVisibility(View.VISIBLE); // Sorun mesajını göster
        } else {
            ConstraintLayout.a params = (ConstraintLayout.a) recyclerView.getLayoutParams();
            params.O = 0.65f;
            recyclerView.setLayoutParams(params);
            problemView.setVisibility(View.GONE); // Sorun mesajını gizle
        }

    }

    public final void loadApps() {

        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        selectedApps.clear();
        appInfos.clear();

        if (packageManager != null)
            packageManager.getInstalledApplications(0);

        AppsLoader importAppAsycn = new AppsLoader(this);
        new f.a.o.e.a.a(importAppAsycn)
                .d(f.a.q.a.b)
                .a(f.a.k.a.a.a())
                .b(new f.a.p.a() {

                    @Override
                    public void c(Throwable error) {
                        try {
                            ((MainActivity) getActivity()).dismissLoading();
                            progressBar.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                        }
                    }

                    @Override
                    public void d() {
                        packageCountView.setText(String.valueOf(selectedApps.size()));
                        listModel.oldItems.clear();
                        listModel.oldItems.addAll(adapter.items);
                        listModel.newItems.clear();
                        listModel.newItems.addAll(selectedApps);
                        adapter.items.clear();
                        adapter.items.addAll(selectedApps);
                        DiffUtil.calculateDiff(listModel).dispatchUpdatesTo(adapter);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    public void uninstallApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, uninstallRequestCode);
        pendingPackage = packageName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == uninstallRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Uygulama başarıyla kaldırıldı, listeyi yenile
                synchronized (selectedApps) {
                    for (Iterator<AppInfo> iterator = selectedApps.iterator(); iterator.hasNext();) {
                        AppInfo app = iterator.next();
                        app.selected = false;
                        if (app.packageName.equals(pendingPackage)) {
                            iterator.remove();
                        }
                    }
                }
                loadApps();
                updateListLayout();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apps, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        AnalyticsLogger.logScreen(getContext());
        updateListLayout();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.setActive(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        NativeAdLoader.preload();
        adapter = new AppListAdapter(getContext(), this);

        ((MainActivity) getActivity()).setToolbarTitle(R.string.apps_tv_boost);

        if (!AnalyticsLogger.hasPermission(requireContext(), PermissionType.USAGE_STATS)) {
            CoordinatorLayout coordinatorLayout = view.findViewById(R.id.snackField);
            AnalyticsLogger.showSnackbar(coordinatorLayout , R.string.usage_stats_hint_apps, new UsageHintClickListener(this));
        }

        optimizeButton = view.findViewById(R.id.btn_apps_optimiz);
        packageCountView = view.findViewById(R.id.packageCount);
        batteryUsageView = view.findViewById(R.id.tv_battery_usage);
        recyclerView = view.findViewById(R.id.recyclerView);
        packageCheckBox = view.findViewById(R.id.packageCheckBox);
        progressBar = view.findViewById(R.id.progressBar);
        problemView = view.findViewById(R.id.text_problem);

        view.findViewById(R.id.animation1);
        view.findViewById(R.id.animation2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        packageManager = getActivity().getPackageManager();

        packageCheckBox.setOnCheckedChangeListener(new SelectAllListener(this));
        batteryUsageView.setOnClickListener(new BatteryUsageClickListener(this));
        optimizeButton.setOnClickListener(new OptimizeClickListener(this));

        EventBus.getDefault().register(this);
        loadApps();

        viewModel = new ViewModelProvider(requireActivity()).get(SecurityStateStore.class);

    }

    @Subscribe
    public void onEvent(AppEvent appEvent) {
        throw null;
    }

}
