package com.dranolin.phonekeeper.ui.security.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dranolin.phonekeeper.MainActivity;

import d.b.c.d_2;
import d.q.q;

import app.common.utils.analytics.AnalyticsLogger;
import app.core.main.base.ui.screen.activity.BaseActivity;
import app.core.main.data.local.security.scan.model.AppRiskInfo;
import app.core.main.data.local.security.scan.result.ScanResultHolder;
import app.core.main.data.local.security.scan.settings.NativeAdLoader;
import app.core.main.feature.security.SecurityViewModel;
import app.core.main.feature.security.adapter.HighRiskAppsAdapter;
import app.core.main.feature.security.adapter.MediumRiskAppsAdapter;
import app.core.main.feature.security.result.AdClickListener;
import app.core.main.feature.security.result.AppManagerClickListener;
import app.core.main.feature.security.result.BackClickListener;
import app.core.main.feature.security.result.BatterySaveClickListener;
import app.core.main.feature.security.result.CloseClickListener;
import app.core.main.feature.security.result.DialogOkListener;
import app.core.main.feature.security.result.HighAppsLayoutManager;
import app.core.main.feature.security.result.HighDeleteClickListener;
import app.core.main.feature.security.result.HighRiskGroupClickListener;
import app.core.main.feature.security.result.HighTrustClickListener;
import app.core.main.feature.security.result.MediumAppsLayoutManager;
import app.core.main.feature.security.result.MediumDeleteClickListener;
import app.core.main.feature.security.result.MediumRiskGroupClickListener;
import app.core.main.feature.security.result.MediumTrustClickListener;
import app.core.main.feature.security.result.MemoryCleanClickListener;
import app.core.main.feature.security.result.OptimizeClickListener;
import app.core.main.feature.security.result.RamCleanClickListener;
import app.core.main.feature.security.result.ScanResultObserver;
import app.core.main.feature.security.result.TempCoolClickListener;
import app.core.main.util.ViewUtils;

import java.util.ArrayList;

import mobile.guru.app.R;

public class SecurityResultActivity extends BaseActivity implements HighRiskAppsAdapter.Listener, MediumRiskAppsAdapter.Listener {
    public static final String TAG = SecurityResultActivity.class.getSimpleName();

    private static final String EXTRA_COUNT = "count_scanning_app";

    public RecyclerView highAppsList;
    public RecyclerView mediumAppsList;
    public TextView filesScannedText;
    public TextView problemsText;
    public TextView batteryTipText;
    public TextView toolbarTitle;
    public TextView headerTitle;
    public CardView highRiskGroup;
    public CardView mediumRiskGroup;
    public TextView highRiskText;
    public TextView mediumRiskText;
    public TextView highDeleteText;
    public TextView highTrustText;
    public TextView mediumDeleteText;
    public TextView mediumTrustText;
    public ImageView headerIcon;
    public ImageButton backButton;
    public ImageButton adButton;
    public Button optimizeButton;
    public Button batteryButton;
    public Button ramCleanButton;
    public Button tempCoolButton;
    public ImageView batteryIcon;
    public ImageView highRiskIcon;
    public ImageView mediumRiskIcon;
    public HighRiskAppsAdapter highAppsAdapter;
    public View container;
    public ArrayList<AppRiskInfo> highRiskApps;
    public ArrayList<AppRiskInfo> mediumRiskApps;
    public View headerView;
    public View highView;
    public View mediumView;
    public View appsView;
    public View optimizationButtons;
    public Button closeButton;
    public SecurityViewModel viewModel;
    public MediumRiskAppsAdapter mediumAppsAdapter;
    public int scanningAppCount;
    public TextView cleanTipText;
    public LinearLayout tempTipLayout;
    public LinearLayout ramTipLayout;
    public LinearLayout batteryTipLayout;
    public Button memCleanButton;
    public View highAppsOverlay;
    public View mediumAppsOverlay;
    public LinearLayout smartOptimizeTipLayout;
    public LinearLayout memoryTipLayout;
    public Intent intent;
    public int batteryLevelMode = 0;
    public LinearLayout appManagerContainer;
    public Button appManagerDeleteButton;
    public ArrayList<AppRiskInfo> allRiskApps;
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            if (level > 49) {
                batteryLevelMode = 2;
                batteryTipText.setText(String.format(getString(R.string.result_tip_battery),
                        getString(R.string.dashboard_state_high)));
                batteryIcon.setImageResource(R.drawable.operation_result_icon_energy_first_mode);
            } else if (level > 20) {
                batteryTipText.setText(String.format(getString(R.string.result_tip_battery),
                        getString(R.string.save_energy1)));
                batteryLevelMode = 0;
                batteryIcon.setImageResource(R.drawable.operation_result_icon_energy_second_mode);
            } else {
                batteryLevelMode = 1;
                batteryTipText.setText(String.format(getString(R.string.result_tip_battery),
                        getString(R.string.save_energy2)));
                batteryIcon.setImageResource(R.drawable.operation_result_icon_energy_third_mode);
            }
        }
    };

    public static Intent createIntent(Context context, int countScanningApp) {
        return new Intent(context, SecurityResultActivity.class)
                .putExtra(EXTRA_COUNT, countScanningApp);
    }

    public final void setOverlaysVisible(boolean visible) {
        ViewUtils.setHidden(highAppsOverlay, !visible);
        ViewUtils.setHidden(mediumAppsOverlay, !visible);
    }

    public final void filterHighRisk(ArrayList<AppRiskInfo> allRiskApps) {
        highRiskApps = new ArrayList<>(allRiskApps);
        for (AppRiskInfo appRiskInfo : allRiskApps) {
            if (appRiskInfo.riskScore / 6.0 >= 2.0) {
                continue;
            } else {
                highRiskApps.remove(appRiskInfo);
            }
        }
    }

    public final void filterMediumRisk(ArrayList<AppRiskInfo> allRiskApps) {
        mediumRiskApps = new ArrayList<>(allRiskApps);
        for (AppRiskInfo appRiskInfo : allRiskApps) {
            if (appRiskInfo.riskScore / 6.0 >= 2.0 || appRiskInfo.riskScore / 6.0 < 1.0) {
                mediumRiskApps.remove(appRiskInfo);
            }
        }
    }

    @Override
    public void openAppDetails(AppRiskInfo appRiskInfo) {
        AnalyticsLogger.logEvent("av_go_approblems");
        setOverlaysVisible(false);
        Intent detailsIntent = new Intent(this, SecurityResultDescriptionActivity.class);
        detailsIntent.putExtra("package_name", appRiskInfo.packageName);
        detailsIntent.putExtra(EXTRA_COUNT, scanningAppCount);
        startActivity(detailsIntent);
    }

    public final void showDangerState() {
        appsView.setVisibility(View.VISIBLE);
        optimizationButtons.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        headerTitle.setText(getString(R.string.security_danger));
        headerIcon.setImageDrawable(getDrawable(R.drawable.ic_alert_white));
        headerView.setBackgroundColor(getResources().getColor(R.color.activity_security_result_color_alert, null));
    }

    public final void showSafeState() {
        appsView.setVisibility(View.GONE);
        optimizationButtons.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        headerTitle.setText(getString(R.string.security_safely));
        headerIcon.setImageDrawable(getDrawable(R.drawable.ic_tick_white));
        headerView.setBackgroundColor(getResources().getColor(R.color.activity_security_result_color_stable, null));
    }

    public final void showDeleteErrorDialog() {
        d_2.a builder = new d_2.a(this, R.style.AlertDialogTheme);
        AlertController.b params = builder.a;
        params.d = params.a.getText(R.string.apps_delete_error);
        params.f = params.a.getText(R.string.app_details_settings_ok);
        params.g = DialogOkListener.INSTANCE;
        builder.a().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 112 && resultCode == RESULT_OK) {
            if (data != null) {
                viewModel.refresh(getPackageManager());

                String countProblemsText = String.valueOf(viewModel.getProblemCount());
                problemsText.setText(countProblemsText);

                if (viewModel.getProblemCount() == 0) {
                    showSafeState();
                } else {
                    showDangerState();
                }
            }
        }

        if (requestCode == 113 && resultCode == RESULT_OK) {
            if (data != null) {
                viewModel.refresh(getPackageManager());

                String countProblemsText = String.valueOf(viewModel.getProblemCount());
                problemsText.setText(countProblemsText);

                if (viewModel.getProblemCount() == 0) {
                    showSafeState();
                } else {
                    showDangerState();
                }
            }
        }

        if (requestCode == 555) {
            if (resultCode == RESULT_OK) {
                adButton.setVisibility(View.GONE);
                Snackbar.make(container, R.string.success_buy, Snackbar.LENGTH_LONG)
                        .l();
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(MainActivity.createIntent(this));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_result);
        viewModel = new ViewModelProvider(this).get(SecurityViewModel.class);

        headerView = findViewById(R.id.viewHeader);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        backButton = findViewById(R.id.btn_back);
        headerIcon = findViewById(R.id.imgHeader);
        headerTitle = findViewById(R.id.tvHeaderTitle);
        filesScannedText = findViewById(R.id.tvCountFilesScanned);
        problemsText = findViewById(R.id.tvCountFoundProblems);
        TextView removeText = findViewById(R.id.tvRemoveApps);
        batteryTipText = findViewById(R.id.txt_battery);
        highAppsList = findViewById(R.id.rvHighApps);
        mediumAppsList = findViewById(R.id.rvMediumApps);
        adButton = findViewById(R.id.btn_ad);
        container = findViewById(R.id.container);
        cleanTipText = findViewById(R.id.textView5);
        highDeleteText = findViewById(R.id.btnHighDelete);
        highTrustText = findViewById(R.id.btnHighTrust);
        mediumDeleteText = findViewById(R.id.btnMediumDelete);
        mediumTrustText = findViewById(R.id.btnMediumTrust);
        highRiskText = findViewById(R.id.tvHighAppsRisk);
        highRiskText.setSelected(true);
        mediumRiskText = findViewById(R.id.tvMediumAppsRisk);
        mediumRiskText.setSelected(true);
        highRiskGroup = findViewById(R.id.highLevelDangersGroup);
        mediumRiskGroup = findViewById(R.id.mediumLevelDangerGroup);
        highRiskIcon = findViewById(R.id.imgHighRisk);
        mediumRiskIcon = findViewById(R.id.imgMediumRisk);
        highView = findViewById(R.id.viewHigh);
        mediumView = findViewById(R.id.viewMedium);
        appsView = findViewById(R.id.viewApps);
        optimizeButton = findViewById(R.id.btn_optimize);
        batteryButton = findViewById(R.id.btn_battery);
        ramCleanButton = findViewById(R.id.btn_ram_clean);
        tempCoolButton = findViewById(R.id.btn_temp_cool);
        batteryIcon = findViewById(R.id.btn_icn_battery);
        appManagerDeleteButton = findViewById(R.id.activityResultOperationBtnAppManagerDelete);
        appManagerContainer = findViewById(R.id.activityResultOperationContainerAppManager);
        ramTipLayout = findViewById(R.id.lin_tip_ram);
        batteryTipLayout = findViewById(R.id.lin_tip_battery_save);
        smartOptimizeTipLayout = findViewById(R.id.lin_tip_smart_optimize);
        memoryTipLayout = findViewById(R.id.lin_tip_memory);
        tempTipLayout = findViewById(R.id.lin_tip_temp);
        memCleanButton = findViewById(R.id.btn_mem_clean);
        optimizationButtons = findViewById(R.id.viewOptimizationButtons);
        closeButton = findViewById(R.id.btnClose);
        highAppsOverlay = findViewById(R.id.vHighAppsOverlay);
        mediumAppsOverlay = findViewById(R.id.vMediumAppsOverlay);

        if (viewModel.resultData == null) {
            viewModel.resultData = new q<>();
        }
        viewModel.resultData.d(this, new ScanResultObserver(this));

        intent = new Intent();
        intent.putExtra("run", true);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        toolbarTitle.setText(R.string.security_scan_result_title);

        if (adButton != null && NativeAdLoader.getInstance().isPurchased()) {
            adButton.setVisibility(View.GONE);
        } else if (adButton != null) {
            adButton.setVisibility(View.VISIBLE);
        }

        if (viewModel.getProblemCount() == 0) {
            showSafeState();
        } else {
            showDangerState();
        }

        if (getIntent() != null) {
            scanningAppCount = getIntent().getExtras().getInt(EXTRA_COUNT);
        }

        filesScannedText.setText(String.valueOf(scanningAppCount));
        String countProblemsText = String.valueOf(viewModel.getProblemCount());
        problemsText.setText(countProblemsText);

        allRiskApps = new ArrayList<>(((ScanResultHolder) viewModel.getScanResult()).getRiskApps());

        highAppsAdapter = new HighRiskAppsAdapter(this,this);
        mediumAppsAdapter = new MediumRiskAppsAdapter(this,this);

        HighAppsLayoutManager highRiskLayoutManager = new HighAppsLayoutManager(this, this);
        MediumAppsLayoutManager mediumRiskLayoutManager = new MediumAppsLayoutManager(this,this);
        highAppsList.setLayoutManager(highRiskLayoutManager);
        mediumAppsList.setLayoutManager(mediumRiskLayoutManager);
        highAppsList.setAdapter(highAppsAdapter);
        mediumAppsList.setAdapter(mediumAppsAdapter);

        filterHighRisk(allRiskApps);
        filterMediumRisk(allRiskApps);

        highAppsAdapter.setItems(highRiskApps);
        mediumAppsAdapter.setItems(mediumRiskApps);

        if (highRiskApps.size() == 0) {
            highRiskGroup.setVisibility(View.GONE);
            highAppsList.setVisibility(View.GONE);
            highView.setVisibility(View.GONE);
        }

        if (mediumRiskApps.size() == 0) {
            mediumRiskGroup.setVisibility(View.GONE);
            mediumAppsList.setVisibility(View.GONE);
            mediumView.setVisibility(View.GONE);
        }
        highRiskText.setText(getString(R.string.apps_risk, String.valueOf(highAppsAdapter.getAppsCount())));
        mediumRiskText.setText(getString(R.string.apps_risk, String.valueOf(mediumAppsAdapter.getAppsCount())));

        highRiskGroup.setOnClickListener(new HighRiskGroupClickListener(this));

        mediumRiskGroup.setOnClickListener(new MediumRiskGroupClickListener(this));

        backButton.setOnClickListener(new BackClickListener(this));

        adButton.setOnClickListener(new AdClickListener(this));

        highDeleteText.setOnClickListener(new HighDeleteClickListener(this));

        highTrustText.setOnClickListener(new HighTrustClickListener(this));

        mediumDeleteText.setOnClickListener(new MediumDeleteClickListener(this));

        mediumTrustText.setOnClickListener(new MediumTrustClickListener(this));

        closeButton.setOnClickListener(new CloseClickListener(this));

        appManagerContainer.setOnClickListener(new AppManagerClickListener(this));

        appManagerDeleteButton.setOnClickListener(new AppManagerClickListener(this));

        tempTipLayout.setOnClickListener(new TempCoolClickListener(this));

        tempCoolButton.setOnClickListener(new TempCoolClickListener(this));

        ramTipLayout.setOnClickListener(new RamCleanClickListener(this));

        ramCleanButton.setOnClickListener(new RamCleanClickListener(this));

        batteryTipLayout.setOnClickListener(new BatterySaveClickListener(this));

        batteryButton.setOnClickListener(new BatterySaveClickListener(this));

        smartOptimizeTipLayout.setOnClickListener(new OptimizeClickListener(this));

        optimizeButton.setOnClickListener(new OptimizeClickListener(this));

        memoryTipLayout.setOnClickListener(new MemoryCleanClickListener(this));

        memCleanButton.setOnClickListener(new MemoryCleanClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        setOverlaysVisible(true);
        cleanTipText.setText(getString(R.string.result_tip_clean, String.valueOf(AnalyticsLogger.getCleanableSize(getApplicationContext()))));
    }

    @Override
    public void onStop() {
        super.onStop();
        setOverlaysVisible(true);
    }

    @Override
    public String getCanonicalTrackingName() {
        return SecurityResultActivity.class.getCanonicalName();
    }

    @Override
    public String getSimpleTrackingName() {
        return SecurityResultActivity.class.getSimpleName();
    }
}
