/*
 * Shows the outcome of a security scan. onCreate takes the untrusted apps from the view model's
 * danger store and splits them by danger score into high-risk and medium-risk lists for two
 * RecyclerViews. It also picks a danger or safe header from the view model's problem count. A
 * battery receiver, registered in onCreate and unregistered in onDestroy, keeps the battery tip
 * text and icon current. onActivityResult refreshes the count and header after request codes 112
 * and 113. Most clicks go to listener classes that receive this activity, and each tip row shares
 * its listener type with its button.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dranolin.phonekeeper.MainActivity;

import app.analytics.AnalyticsLogger;
import app.base.activity.BaseActivity;
import app.dao.AppDaoImpl;
import app.model.AppRiskInfo;
import app.prefs.PrefsManager;
import app.security.result.HighRiskAppsAdapter;
import app.security.result.MediumRiskAppsAdapter;
import app.security.result.listeners.ActivityLayoutManager;
import app.security.result.listeners.AutoOptimizeClickListener;
import app.security.result.listeners.CoolCpuClickListener;
import app.security.result.listeners.DismissDialogClickListener;
import app.security.result.listeners.FooterBackClickListener;
import app.security.result.listeners.OptimizeClickListener;
import app.security.result.listeners.RecommendedAppDeleteClickListener;
import app.security.result.listeners.RecommendedCleanerClickListener;
import app.security.result.listeners.RiskListObserver;
import app.security.result.listeners.SmartOptimizeClickListener;
import app.security.result.listeners.SubscriptionClickListener;
import app.security.result.listeners.ToggleHighRiskClickListener;
import app.security.result.listeners.ToggleMediumRiskClickListener;
import app.security.result.listeners.ToolbarBackClickListener;
import app.security.result.listeners.TrustMediumRiskClickListener;
import app.security.result.listeners.TrustHighRiskClickListener;
import app.security.result.listeners.UninstallHighRiskClickListener;
import app.security.result.listeners.UninstallMediumRiskClickListener;
import app.security.scan.SecurityViewModel;
import app.cleaner.ViewUtils;

import java.util.ArrayList;

import mobile.guru.app.R;

public class SecurityResultActivity extends BaseActivity implements HighRiskAppsAdapter.ResultListener, MediumRiskAppsAdapter.ResultListener {
    public static final String TAG = SecurityResultActivity.class.getSimpleName();

    /**
     * Key for the number of scanned apps: createIntent writes it, onCreate reads it and
     * onAppItemClick forwards it to the description screen.
     */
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
    /**
     * Shown as is in the files-scanned counter and passed on to the details screen; stays 0 when
     * getIntent() returns null.
     */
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
    public Intent runIntent;
    /**
     * Stays 0 until the first battery broadcast arrives; batteryReceiver sets the tiers.
     */
    public int batteryLevelMode = 0;
    public LinearLayout appManagerContainer;
    public Button appManagerDeleteButton;
    public ArrayList<AppRiskInfo> allRiskApps;
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // The raw EXTRA_LEVEL is compared without EXTRA_SCALE, so the thresholds read as
            // percentages only when the scale is 100. Above 49 gives mode 2, 21 to 49 gives mode
            // 0, and 20 or less gives mode 1; for example 50 gives 2, 49 gives 0 and 20 gives 1. A
            // missing extra reads as 0 and lands in mode 1.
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

    /**
     * onCreate reads the count from the intent's extras bundle, and this method puts the bundle
     * and key in place.
     */
    public static Intent createIntent(Context context, int countScanningApp) {
        return new Intent(context, SecurityResultActivity.class)
                .putExtra(EXTRA_COUNT, countScanningApp);
    }

    /**
     * Both list overlays always change together. onAppItemClick hides them before opening an app's
     * details, and onStart and onStop show them again.
     */
    public final void setOverlaysVisible(boolean visible) {
        ViewUtils.setHidden(highAppsOverlay, !visible);
        ViewUtils.setHidden(mediumAppsOverlay, !visible);
    }

    /**
     * Keeps apps whose dangerScore / 6.0 is at least 2.0, that is a score of 12 or more: 12 gives
     * 2.0 and stays, 11 gives about 1.83 and is removed. Removing from a copy while iterating the
     * original avoids ConcurrentModificationException, and each call replaces the field.
     */
    public final void filterHighRisk(ArrayList<AppRiskInfo> allRiskApps) {
        highRiskApps = new ArrayList<>(allRiskApps);
        for (AppRiskInfo appRiskInfo : allRiskApps) {
            if (appRiskInfo.dangerScore / 6.0 >= 2.0) {
                continue;
            } else {
                highRiskApps.remove(appRiskInfo);
            }
        }
    }

    /**
     * Keeps the band where dangerScore / 6.0 is at least 1.0 and below 2.0, that is scores from 6
     * up to but not including 12. A score of 6 stays, 12 appears only in the high list, and 5
     * appears in neither list. Uses the same copy-then-remove approach as filterHighRisk.
     */
    public final void filterMediumRisk(ArrayList<AppRiskInfo> allRiskApps) {
        mediumRiskApps = new ArrayList<>(allRiskApps);
        for (AppRiskInfo appRiskInfo : allRiskApps) {
            if (appRiskInfo.dangerScore / 6.0 >= 2.0 || appRiskInfo.dangerScore / 6.0 < 1.0) {
                mediumRiskApps.remove(appRiskInfo);
            }
        }
    }

    @Override
    public void onAppItemClick(AppRiskInfo appRiskInfo) {
        // Overlays are hidden before leaving and onStart shows them again on return; the package
        // name and scan count travel to the details screen.
        AnalyticsLogger.logEvent("av_go_approblems");
        setOverlaysVisible(false);
        Intent detailsIntent = new Intent(this, SecurityResultDescriptionActivity.class);
        detailsIntent.putExtra("package_name", appRiskInfo.packageName);
        detailsIntent.putExtra(EXTRA_COUNT, scanningAppCount);
        startActivity(detailsIntent);
    }

    /**
     * Shows the app lists and hides the optimization buttons and the close button. showSafeState
     * does the exact opposite, so either call leaves only one of the two areas showing.
     */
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
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle(R.string.apps_delete_error);
        builder.setPositiveButton(R.string.app_details_settings_ok, DismissDialogClickListener.INSTANCE);
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 112 and 113 are handled the same way. Only a successful result with
        // non-null data refreshes the view model from the package manager, and then the problem
        // counter and header are recomputed. Any other result leaves the screen unchanged.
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

        // On a successful result for code 555 the ad button is hidden and a success snackbar
        // appears on the root container.
        if (requestCode == 555) {
            if (resultCode == RESULT_OK) {
                adButton.setVisibility(View.GONE);
                Snackbar.make(container, R.string.success_buy, Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity instead of returning to the previous screen. This
        // activity then finishes so it does not stay on the stack.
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

        // The LiveData is created here when the view model has none yet, so observe always gets an
        // object. The observer receives this activity and follows its lifecycle.
        if (viewModel.resultData == null) {
            viewModel.resultData = new MutableLiveData<>();
        }
        viewModel.resultData.observe(this, new RiskListObserver(this));

        runIntent = new Intent();
        runIntent.putExtra("run", true);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // soon after registering. It writes to batteryTipText and batteryIcon, which are looked up
        // above.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        toolbarTitle.setText(R.string.security_scan_result_title);

        if (adButton != null && PrefsManager.getInstance().isPremium()) {
            adButton.setVisibility(View.GONE);
        } else if (adButton != null) {
            adButton.setVisibility(View.VISIBLE);
        }

        // The header state comes from the view model's problem count: zero shows the safe layout,
        // anything else the danger layout.
        if (viewModel.getProblemCount() == 0) {
            showSafeState();
        } else {
            showDangerState();
        }

        if (getIntent() != null) {
            // Relies on the extras bundle that createIntent puts in place.
            scanningAppCount = getIntent().getExtras().getInt(EXTRA_COUNT);
        }

        filesScannedText.setText(String.valueOf(scanningAppCount));
        String countProblemsText = String.valueOf(viewModel.getProblemCount());
        problemsText.setText(countProblemsText);

        // The cast requires the danger store to be an AppDaoImpl. Both filters work on this new
        // list.
        allRiskApps = new ArrayList<>(((AppDaoImpl) viewModel.getDangerStore()).getUntrustedApps());

        highAppsAdapter = new HighRiskAppsAdapter(this,this);
        mediumAppsAdapter = new MediumRiskAppsAdapter(this,this);

        // Each RecyclerView gets its own layout manager instance, because a single instance cannot
        // be attached to two lists.
        ActivityLayoutManager highRiskLayoutManager = new ActivityLayoutManager(this, this);
        ActivityLayoutManager mediumRiskLayoutManager = new ActivityLayoutManager(this, this);
        highAppsList.setLayoutManager(highRiskLayoutManager);
        mediumAppsList.setLayoutManager(mediumRiskLayoutManager);
        highAppsList.setAdapter(highAppsAdapter);
        mediumAppsList.setAdapter(mediumAppsAdapter);

        // Both filters must run before setItems, and both read the same unfiltered list, so every
        // app lands in at most one tier.
        filterHighRisk(allRiskApps);
        filterMediumRisk(allRiskApps);

        highAppsAdapter.setItems(highRiskApps);
        mediumAppsAdapter.setItems(mediumRiskApps);

        // An empty tier hides its card, its list and its section view, so no empty group is shown.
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
        // The counts come from the adapters, so they match the filtered lists passed to setItems.
        highRiskText.setText(getString(R.string.apps_risk, String.valueOf(highAppsAdapter.getItemCount())));
        mediumRiskText.setText(getString(R.string.apps_risk, String.valueOf(mediumAppsAdapter.getItemCount())));

        highRiskGroup.setOnClickListener(new ToggleHighRiskClickListener(this));

        mediumRiskGroup.setOnClickListener(new ToggleMediumRiskClickListener(this));

        backButton.setOnClickListener(new ToolbarBackClickListener(this));

        adButton.setOnClickListener(new SubscriptionClickListener(this));

        highDeleteText.setOnClickListener(new UninstallHighRiskClickListener(this));

        highTrustText.setOnClickListener(new TrustHighRiskClickListener(this));

        mediumDeleteText.setOnClickListener(new UninstallMediumRiskClickListener(this));

        mediumTrustText.setOnClickListener(new TrustMediumRiskClickListener(this));

        closeButton.setOnClickListener(new FooterBackClickListener(this));

        // The tip row and its button each get their own instance of the same listener class, so
        // tapping either does the same thing.
        appManagerContainer.setOnClickListener(new RecommendedAppDeleteClickListener(this));

        appManagerDeleteButton.setOnClickListener(new RecommendedAppDeleteClickListener(this));

        tempTipLayout.setOnClickListener(new CoolCpuClickListener(this));

        tempCoolButton.setOnClickListener(new CoolCpuClickListener(this));

        ramTipLayout.setOnClickListener(new OptimizeClickListener(this));

        ramCleanButton.setOnClickListener(new OptimizeClickListener(this));

        batteryTipLayout.setOnClickListener(new AutoOptimizeClickListener(this));

        batteryButton.setOnClickListener(new AutoOptimizeClickListener(this));

        smartOptimizeTipLayout.setOnClickListener(new SmartOptimizeClickListener(this));

        optimizeButton.setOnClickListener(new SmartOptimizeClickListener(this));

        memoryTipLayout.setOnClickListener(new RecommendedCleanerClickListener(this));

        memCleanButton.setOnClickListener(new RecommendedCleanerClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the overlays again whenever the screen returns, undoing the hide done in
        // onAppItemClick.
        setOverlaysVisible(true);
        // The tip shows the number of days since the last clean, read each time the activity
        // starts.
        cleanTipText.setText(getString(R.string.result_tip_clean, String.valueOf(AnalyticsLogger.getDaysSinceLastClean(getApplicationContext()))));
    }

    @Override
    public void onStop() {
        super.onStop();
        setOverlaysVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public String getScreenClass() {
        // getScreenClass gives the fully qualified class name, while getScreenName gives only the
        // simple name.
        return SecurityResultActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return SecurityResultActivity.class.getSimpleName();
    }
}
