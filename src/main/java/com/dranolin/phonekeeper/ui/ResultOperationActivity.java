/*
 * Shows the result screen after an operation and keeps its status views live. onCreate binds the
 * views and gives every tip, toggle and ad view a listener built with this activity. It also
 * starts a 500 ms status refresh and a battery receiver, and attaches the ResultViewModel
 * observers. onStart scans running apps on an io thread, hands the list to AppListObserver on the
 * main thread, then sizes the app list and sets which views show. A package removal starts in
 * onDelete, which picks one of two helpers, and onActivityResult drops the package from the
 * adapter for request codes 22 and 24.
 */
package com.dranolin.phonekeeper.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.addon.CustomLinearLayoutManager;

import app.reactive.utils.RxUtils;
import app.prefs.PrefsManager;
import app.item.AppInfo;
import app.result.status.AppManagerClickListener;
import app.result.status.TipClickListener;
import app.result.status.BluetoothToggleClickListener;
import app.result.status.GpsClickListener;
import app.result.status.MemoryCleanClickListener;
import app.result.status.ResultActionClickListener;
import app.result.status.NativeAdClickListener;
import app.result.status.RamTipClickListener;
import app.result.status.StatusRefreshListener;
import app.result.status.ResultObserver;
import app.result.status.RotationClickListener;
import app.result.status.SmartOptimizeClickListener;
import app.result.status.TempTipClickListener;
import app.result.status.OpenUriObserver;
import app.result.status.VibrationOnClickListener;
import app.result.status.ScreenTimeoutClickListener;
import app.result.status.WifiClickListener;
import app.result.status.VibrationSettingsClickListener;
import app.core.main.view.temperature.apps.AppActionHelper;
import e.f.a.v.temperature.apps.AppListAdapter;
import e.f.a.v.temperature.apps.WorkedAppViewHolder;
import e.f.a.v.temperature.apps.ClosePackageHelper;
import e.f.a.v.nativebanner.ResultViewModel;
import app.base.activity.BaseActivity;
import app.cleaner.RunningAppsScanTask;
import app.cleaner.ViewUtils;
import app.cleaner.permission.PermissionType;
import app.analytics.AnalyticsLogger;
import app.result.status.AppListObserver;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import mobile.guru.app.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ResultOperationActivity extends BaseActivity implements WorkedAppViewHolder.ClosePackageListener, View.OnClickListener {

    /**
     * Log tag for every Log call in this class.
     */
    public static final String TAG = ResultOperationActivity.class.getSimpleName();

    public PrefsManager prefsManager;
    /**
     * Holds the current running-apps scan; onStart replaces it each time and onDestroy disposes
     * it.
     */
    public Disposable scanDisposable = RxUtils.emptyDisposable();
    /**
     * Screen timeout choices in milliseconds, seven values from 15 seconds (15000) up to 30
     * minutes (1800000).
     */
    public List<Integer> screenTimeouts = Arrays.asList(15000, 30000, 60000, 120000, 300000, 600000, 1800000);
    /**
     * Gets this activity in onCreate; onActivityResult reads its packageName for request code 22.
     */
    public final AppActionHelper appActionHelper = new AppActionHelper();
    /**
     * Gets this activity in onCreate; onActivityResult reads its lastPackage for request code 24.
     */
    public final ClosePackageHelper closePackageHelper = new ClosePackageHelper();
    public Disposable refreshDisposable = RxUtils.emptyDisposable();


    /**
     * Its item count decides both the recycler height in showWorkingApps and the visibility rules
     * in updatePermissionViews.
     */
    public final AppListAdapter appListAdapter = new AppListAdapter();

    public TextView adaptiveText;
    public TextView rotationText;
    public TextView gpsText;
    public TextView waitingText;
    public TextView wifiText;
    public TextView bluetoothText;
    public TextView vibrationText;

    public TextView waitingTimeText;
    public ImageView autoRotateIcon;
    public ImageView bluetoothIcon;
    public ImageView wifiIcon;
    public ImageView gpsIcon;
    public ImageView vibrationIcon;
    public FrameLayout appsFrame;
    public ConstraintLayout nativeAdContainer;
    public ImageView nativeAdLogo;
    public TextView nativeAdTitle;
    public LinearLayout appManagerContainer;
    public Button appManagerDeleteButton;
    public Button appsMoreButton;
    public TextView nativeAdDescription;
    public TextView nativeAdButton;
    public ConstraintLayout permissionHint;
    public TextView permissionButton;
    public ImageView backButton;

    public LinearLayout memoryTipLayout;
    public LinearLayout tempTipLayout;
    public LinearLayout ramTipLayout;
    public LinearLayout batterySaveTipLayout;
    public LinearLayout smartOptimizeTipLayout;
    public Button memCleanButton;
    public Button tempCoolButton;
    public Button ramCleanButton;
    public Button batteryButton;
    public Button optimizeButton;
    public LinearLayout optimizationList;
    public TextView titleText;
    public WifiManager wifiManager;

    public TextView brightnessText;
    public ViewGroup rotationLayout;
    public ViewGroup gpsLayout;
    public ViewGroup wifiLayout;
    public ViewGroup bluetoothLayout;
    public LinearLayout vibrationLayout;

    public CustomLinearLayoutManager layoutManager;

    public ViewGroup waitingTimeLayout;
    public RecyclerView appsRecycler;
    public TextView messageText;
    public ImageView resultIcon;
    public TextView cleaningSizeText;
    public LinearLayout cleaningSizeLayout;
    public ProgressBar appsLoading;
    public ResultViewModel viewModel;
    public Observer<AppInfo> resultObserver;
    public Observer<Uri> permissionObserver;
    /**
     * Built at the end of onCreate with the boolean extra run set to true; public so other classes
     * holding this activity can read it.
     */
    public Intent extras;


    public TextView batteryText;
    public ImageView batteryIcon;
    public TextView workingAppsText;
    /**
     * 2 for high, 0 for medium, 1 for low, as set by batteryReceiver; it stays 0 until the first
     * battery broadcast arrives.
     */
    public int batteryLevelState = 0;

    // Header parts that AppListObserver shows or hides per result type.
    public View boostButton, boostView, cleanView, modeView, progressView, ringView, temperatureView, tipView, trashIcon;


    /**
     * Registered for the sticky ACTION_BATTERY_CHANGED broadcast in onCreate, so it gets the
     * current level at once and again on every change, until onDestroy unregisters it.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw level extra is compared as is, without dividing by scale; a missing extra
            // gives 0 and falls to the low branch. Examples: 50 gives state 2, 49 gives 0, 21
            // gives 0, 20 gives 1.
            int batteryLevel = intent.getIntExtra( "level",0 );
            if (batteryLevel > 49) {
                batteryLevelState = 2; //high
                batteryText.setText( String.format( getString( R.string.result_tip_battery ),getString( R.string.dashboard_state_high ) ));
                batteryIcon.setImageResource(R.drawable.operation_result_icon_energy_first_mode);
            }else if (batteryLevel > 20) {
                batteryText.setText( String.format( getString( R.string.result_tip_battery ),getString( R.string.save_energy1 ) ));
                batteryLevelState = 0; //medium
                batteryIcon.setImageResource(R.drawable.operation_result_icon_energy_second_mode);
            }else {
                batteryLevelState = 1; //low
                batteryText.setText( String.format( getString( R.string.result_tip_battery ),getString( R.string.save_energy2 ) ));
                batteryIcon.setImageResource( R.drawable.operation_result_icon_energy_third_mode );
            }
        }
    };


    /**
     * Builds the launch intent; getResultType reads the type extra back. from_regime is true only
     * for types 9003 through 9008 inclusive: 9005 gives true, while 9009 and 1 give false.
     */
    public static Intent createIntent(Context context,
                                      String data,
                                      int type) {
        Intent intent = new Intent(context, ResultOperationActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        intent.putExtra( "from_regime", (type >= 9003) && (type <= 9008) );
        return intent;
    }

    @Override
    public String getScreenClass() {
        return ResultOperationActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return ResultOperationActivity.class.getSimpleName();
    }

    /**
     * Turns the id from AnalyticsLogger into a string, using the application context.
     */
    public final String getAnalyticsId() {
        return String.valueOf(AnalyticsLogger.getAnalyticsId(getApplicationContext()));
    }

    /**
     * Runs on each start, including a return from a settings screen, so the app list and the
     * permission views are rebuilt after the user may have granted access.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: start");
        // Disposes a scan from an earlier start, so its result cannot arrive after the new scan
        // begins.
        if (!scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
        RunningAppsScanTask cacheScanTask = new RunningAppsScanTask(this, true);
        // The scan is the Single's source and runs on an io thread; the result is handled on the
        // main thread because it touches views. Errors go to RxJava's Functions.ON_ERROR_MISSING
        // consumer, which passes them to RxJavaPlugins.onError.
        scanDisposable = Single.create(cacheScanTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(correctedApps -> {
                    new AppListObserver(this).onCallback(correctedApps);
                    // showWorkingApps and updatePermissionViews both read the adapter's item
                    // count, so they run after AppListObserver has handled the new list.
                    showWorkingApps();
                    updatePermissionViews();
                }, Functions.ON_ERROR_MISSING);

        // Both keys are set before loadAd so the ad request sees these values.
        viewModel.firstKey = "0";
        viewModel.secondKey = "boost";
        viewModel.loadAd();
    }

    /**
     * Days since the last junk cleaning, shown in the result_tip_clean text.
     */
    public final String getCountText() {
        return String.valueOf(AnalyticsLogger.getDaysSinceLastClean(this));
    }

    /**
     * Returns 0 when the launch intent has no type extra; navigateToPermissionScreen does nothing
     * for type 0.
     */
    public final int getResultType() {
        return getIntent().getIntExtra("type", 0);
    }

    /**
     * updatePermissionViews and onDelete check this usage-stats grant each time they run, so a
     * grant takes effect without a restart.
     */
    public final boolean isPermissionGranted() {
        return AnalyticsLogger.hasPermission(this, PermissionType.USAGE_STATS);
    }

    /**
     * Checks the write-settings grant through AnalyticsLogger.
     */
    public final boolean canWriteSettings() {
        return AnalyticsLogger.hasPermission(this, PermissionType.WRITE_SETTINGS);
    }

    /**
     * Rules: the count text, app frame and adaptive text show only when the adapter has items, and
     * the more button also needs usage-stats access to be missing. Example: 3 apps without access
     * shows all four views; 3 apps with access hides only the button; 0 apps hides all four.
     */
    public final void updatePermissionViews() {
        boolean isAppListEmpty = appListAdapter.getItemCount() == 0;
        boolean hasUsageStatsPermission = isPermissionGranted();

        ViewUtils.setVisible(workingAppsText, !isAppListEmpty);
        ViewUtils.setVisible(appsFrame, !isAppListEmpty);
        ViewUtils.setVisible(adaptiveText, !isAppListEmpty);
        ViewUtils.setVisible(appsMoreButton, !isAppListEmpty && !hasUsageStatsPermission);
    }

    /**
     * Sizes the list so that every working app row shows (the list itself does not scroll).
     */
    public final void showWorkingApps() {
        // The cast needs the recycler's parent in the layout to be a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) appsRecycler.getLayoutParams();
        int count = appListAdapter.getItemCount();
        int rowHeight = 72;
        // Height is 72 dp converted by ViewUtils.dpToPx, times the item count. For 4 items the
        // height is four converted rows; 0 items gives height 0.
        params.height = ViewUtils.dpToPx(rowHeight, this) * count;
        appsRecycler.setLayoutParams(params);
        // postInvalidate asks for a redraw after the height change.
        appsRecycler.postInvalidate();
    }

    @Override
    public void onDelete(String pkg) {
        Log.i(TAG, "onClosePackage");

        if (isPermissionGranted())
            appActionHelper.close(pkg);
        else
            closePackageHelper.uninstall(pkg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: start");
        // For code 22 the result code is ignored. The package is looked up again and removed only
        // if AnalyticsLogger.isAppStopped reports it stopped.
        if (requestCode == 22) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(appActionHelper.packageName, 0);

                if (AnalyticsLogger.isAppStopped(info)) {
                    appListAdapter.removeApp(appActionHelper.packageName);
                    updatePermissionViews();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that no longer exists has been uninstalled, so it is removed from the
                // list as well.
                appListAdapter.removeApp(appActionHelper.packageName);
                updatePermissionViews();
                e.printStackTrace();
            }

        } else if (requestCode == 24) {
            // For code 24 only RESULT_OK removes closePackageHelper.lastPackage; a cancelled
            // request keeps the row.
            if (resultCode == RESULT_OK) {
                appListAdapter.removeApp(closePackageHelper.lastPackage);
                updatePermissionViews();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the main screen and then finishes, so this screen leaves the back stack. The back
        // arrow in onClick does the same.
        startActivity(MainActivity.createIntent(this));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Returns at once on a null view, before any call to getId.
        if (view == null)
            return;

        // Only the back arrow and the permission button are handled here; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.activityResultOperationIvButtonBack:
                startActivity(MainActivity.createIntent(this));
                finish();
                break;
            case R.id.viewPermissionRequiredResultTvButton:
                navigateToPermissionScreen();
                break;
        }
    }

    /**
     * Has no branch for request codes 1001 or 1002 in onActivityResult. The views update on the
     * next onStart, which runs when the user comes back from the settings screen.
     */
    private void navigateToPermissionScreen() {
        final Intent intent;

        // types 1 and 3 need usage access, type 2 and 9003..9008 need write settings access
        switch (getResultType()) {
            // Types 1 and 3 open usage access settings; example: type 3 starts request 1001.
            case 1:
            case 3:
                intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                try {
                    // A missing settings activity is caught and logged, so the tap does nothing
                    // instead of crashing.
                    startActivityForResult(intent, 1001);
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "navigateToOverlayDrawingSettings: error: " + e);
                }
                break;
            // Type 2 and types 9003 to 9008, the same range that createIntent marks as
            // from_regime, open the write-settings screen with request 1002. Any type outside
            // these cases opens nothing.
            case 2:
            case 9003:
            case 9004:
            case 9005:
            case 9006:
            case 9007:
            case 9008:
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI points the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivityForResult(intent, 1002);
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "navigateToWriteSettings: error: " + e);
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helpers and the adapter listener are set before the layout is inflated, so they are
        // ready before any view can be clicked.
        Log.d(TAG, "onCreate: start");
        super.onCreate(savedInstanceState);
        // Both helpers need this activity before onDelete can call them.
        appActionHelper.activity = this;
        closePackageHelper.activity = this;
        appListAdapter.deleteListener = this;
        prefsManager = PrefsManager.getInstance();
        setContentView(R.layout.activity_result_operation);


        brightnessText = (TextView) findViewById(R.id.txtBrightness);
        waitingTimeText = (TextView) findViewById(R.id.txtWaitintTime);
        // brightness percentage, capped at 100%
        float brightnessPercent = (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) / 255.0f) * 100;
        // Brightness from 0 to 255 becomes a percent and is truncated by the int cast. Example:
        // 128 gives 50.19, shown as "50%". If the setting is missing, the default -1 gives -0.39,
        // shown as "0%".
        brightnessText.setText("" + (int) (brightnessPercent > 100.0f ? 100.0f : brightnessPercent) + "%");
        // Taken from the application context so the WifiManager does not hold this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        appListAdapter.deleteListener = this;
        autoRotateIcon = (ImageView) findViewById(R.id.auto_rotate_status);
        bluetoothIcon = (ImageView) findViewById(R.id.bluetooth_status);
        wifiIcon = (ImageView) findViewById(R.id.wifi_status);
        gpsIcon = (ImageView) findViewById(R.id.gps_status);
        appsFrame = (FrameLayout) findViewById(R.id.frameApps);
        rotationText = (TextView) findViewById(R.id.rotaton_txt);
        bluetoothText = (TextView) findViewById(R.id.bluetooth_txt);
        wifiText = (TextView) findViewById(R.id.wifi_txt);
        gpsText = (TextView) findViewById(R.id.gps_txt);
        waitingText = (TextView) findViewById(R.id.waiting_txt);
        vibrationLayout = (LinearLayout) findViewById(R.id.vibration_l);
        vibrationText = (TextView) findViewById(R.id.txt_vibration);
        vibrationIcon = (ImageView) findViewById(R.id.vibration_tick);

        memCleanButton = (Button) findViewById(R.id.btn_mem_clean);
        optimizationList = (LinearLayout) findViewById(R.id.viewOptimizationList);
        rotationLayout = (ViewGroup) findViewById(R.id.btn_rotation);
        bluetoothLayout = (ViewGroup) findViewById(R.id.btn_bluetooth);
        gpsLayout = (ViewGroup) findViewById(R.id.btn_gps);
        waitingTimeLayout = (ViewGroup) findViewById(R.id.btn_waiting_time);
        wifiLayout = (ViewGroup) findViewById(R.id.btn_wifi);

        // scrollEnabled false keeps the recycler itself from scrolling, which is why
        // showWorkingApps sets its height for all rows.
        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.scrollEnabled = false;
        appsRecycler = (RecyclerView) findViewById(R.id.apps_recycler);
        appsRecycler.setLayoutManager(layoutManager);
        appsRecycler.setAdapter(appListAdapter);
        messageText = (TextView) findViewById(R.id.txt_header);
        resultIcon = (ImageView) findViewById(R.id.img_header);
        cleaningSizeText = (TextView) findViewById(R.id.txt_cleaning_size);
        cleaningSizeLayout = (LinearLayout) findViewById(R.id.view_cleaning_size);
        appsLoading = (ProgressBar) findViewById(R.id.apps_loading);
        boostButton = findViewById(R.id.activityResultOperationBtnBoost);
        boostView = findViewById(R.id.activityResultOperationViewBoost);
        cleanView = findViewById(R.id.activityResultOperationViewClean);
        modeView = findViewById(R.id.activityResultOperationViewMode);
        progressView = findViewById(R.id.activityResultOperationViewProgress);
        ringView = findViewById(R.id.activityResultOperationViewRing);
        temperatureView = findViewById(R.id.activityResultOperationViewTemperature);
        tipView = findViewById(R.id.activityResultOperationViewTip);
        trashIcon = findViewById(R.id.activityResultOperationIvTrash);
        adaptiveText = (TextView) findViewById(R.id.textViewadaptive);
        workingAppsText = (TextView) findViewById(R.id.count_apps);

        optimizeButton = (Button) findViewById(R.id.btn_optimize);
        batteryButton = (Button) findViewById(R.id.btn_battery);
        ramCleanButton = (Button) findViewById(R.id.btn_ram_clean);
        tempCoolButton = (Button) findViewById(R.id.btn_temp_cool);


        batteryText = (TextView) findViewById(R.id.txt_battery);
        batteryIcon = (ImageView) findViewById(R.id.btn_icn_battery);



        appsMoreButton = (Button) findViewById(R.id.btn_apps_more);
        // Each label gets an UnderlineSpan from 0 to the full string length, so the whole word is
        // underlined; flags 0 gives the default span behaviour.
        SpannableString rotationLabel = new SpannableString(getString(R.string.rotation));
        rotationLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.rotation).length(), 0);
        rotationText.setText(rotationLabel);


        SpannableString waitingTimeLabel = new SpannableString(getString(R.string.waiting_time));
        waitingTimeLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.waiting_time).length(), 0);
        waitingText.setText(waitingTimeLabel);

        SpannableString gpsLabel = new SpannableString(getString(R.string.gps));
        gpsLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.gps).length(), 0);
        gpsText.setText(gpsLabel);


        SpannableString wifiLabel = new SpannableString(getString(R.string.wi_fi));
        wifiLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.wi_fi).length(), 0);
        wifiText.setText(wifiLabel);

        SpannableString bluetoothLabel = new SpannableString(getString(R.string.bluetooth));
        bluetoothLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.bluetooth).length(), 0);
        bluetoothText.setText(bluetoothLabel);


        SpannableString vibrationLabel = new SpannableString(getString(R.string.vibration));
        vibrationLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.vibration).length(), 0);
        vibrationText.setText(vibrationLabel);


        appActionHelper.activity = this;
        closePackageHelper.activity = this;
        // Unlike back, the close button finishes without starting the main screen.
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());

        appManagerContainer = findViewById(R.id.activityResultOperationContainerAppManager);

        ramTipLayout = (LinearLayout) findViewById(R.id.lin_tip_ram);
        batterySaveTipLayout = (LinearLayout) findViewById(R.id.lin_tip_battery_save);
        smartOptimizeTipLayout = (LinearLayout) findViewById(R.id.lin_tip_smart_optimize);
        memoryTipLayout = (LinearLayout) findViewById(R.id.lin_tip_memory);
        tempTipLayout = (LinearLayout) findViewById(R.id.lin_tip_temp);
        optimizationList = (LinearLayout) findViewById(R.id.viewOptimizationList);
        titleText = (TextView) findViewById(R.id.textView5);

        nativeAdContainer = findViewById(R.id.activityResultOperationContainerNativeAd);
        backButton = findViewById( R.id.activityResultOperationIvButtonBack );
        // The back arrow and the permission button go through onClick; the other clickable views
        // get their own listener objects.
        backButton.setOnClickListener( this );
        nativeAdLogo = nativeAdContainer.findViewById( R.id.viewNativeAdBlockIvNativeAdLogo );
        nativeAdTitle = nativeAdContainer.findViewById( R.id.viewNativeAdBlockTvNativeAdTitle );
        nativeAdDescription = nativeAdContainer.findViewById( R.id.viewNativeAdBlockTvNativeAdDescription );
        nativeAdButton = nativeAdContainer.findViewById( R.id.viewNativeAdBlockTvNativeAdButton );

        appManagerDeleteButton = findViewById(R.id.activityResultOperationBtnAppManagerDelete);

        permissionHint = findViewById(R.id.activityResultOperationIncPermissionRequired);
        permissionButton = permissionHint.findViewById(R.id.viewPermissionRequiredResultTvButton);
        permissionButton.setOnClickListener(this);


        // Each listener gets this activity so it can reach its public fields and methods.
        nativeAdButton.setOnClickListener( new ResultActionClickListener( this ) );


        nativeAdContainer.setOnClickListener( new NativeAdClickListener( this ) );
        // AppManagerClickListener is attached to three views: the container, its delete button and
        // the more button.
        appManagerContainer.setOnClickListener( new AppManagerClickListener( this) );
        appManagerDeleteButton.setOnClickListener( new AppManagerClickListener( this ) );

        // Each tip layout and its button get separate instances of the same listener type, so both
        // open the same action.
        tempTipLayout.setOnClickListener( new TempTipClickListener( this ) );
        tempCoolButton.setOnClickListener( new TempTipClickListener( this ) );

        ramTipLayout.setOnClickListener( new RamTipClickListener( this ) );
        ramCleanButton.setOnClickListener( new RamTipClickListener( this ) );

        batterySaveTipLayout.setOnClickListener( new TipClickListener( this ) );
        batteryButton.setOnClickListener( new TipClickListener( this ) );

        smartOptimizeTipLayout.setOnClickListener( new SmartOptimizeClickListener( this ) );
        optimizeButton.setOnClickListener( new SmartOptimizeClickListener( this ) );

        memoryTipLayout.setOnClickListener( new MemoryCleanClickListener( this ) );
        memCleanButton.setOnClickListener( new MemoryCleanClickListener( this ) );

        appsMoreButton.setOnClickListener( new AppManagerClickListener( this ) );
        gpsLayout.setOnClickListener( new GpsClickListener( this ) );
        wifiLayout.setOnClickListener( new WifiClickListener( this ) );
        waitingTimeLayout.setOnClickListener( new ScreenTimeoutClickListener( this ) );
        bluetoothLayout.setOnClickListener( new BluetoothToggleClickListener( this ) );
        rotationLayout.setOnClickListener( new RotationClickListener( this ) );


        // The vibration listener is chosen once, at creation, from Settings.System.canWrite on API
        // 23 and up. A grant made later only takes effect when the activity is created again, and
        // below API 23 no listener is set.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    vibrationLayout.setOnClickListener( new VibrationOnClickListener( this ) );
                } else {
                    vibrationLayout.setOnClickListener( new VibrationSettingsClickListener( this ) );
                }

            }
        } catch (Exception e) {

        }

        // The ViewModel is scoped to this activity and survives a configuration change. resultData
        // and uriData may already exist, so they are created only when null, and the observers are
        // attached again with this lifecycle.
        viewModel = new ViewModelProvider(this).get(ResultViewModel.class);
        resultObserver = new ResultObserver( this );
        permissionObserver = new OpenUriObserver( this );

        if (viewModel.resultData == null) {
            viewModel.resultData = new MutableLiveData<>();
        }
        viewModel.resultData.observe(this, resultObserver);

        if (viewModel.uriData == null) {
            viewModel.uriData = new MutableLiveData<>();
        }
        viewModel.uriData.observe(this, permissionObserver);

        // Emits at once and then every 500 ms on an io thread, with delivery on the main thread to
        // StatusRefreshListener. It keeps running while the activity is stopped and ends only when
        // onDestroy disposes it.
        refreshDisposable = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StatusRefreshListener(this));
        // Paired with unregisterReceiver in onDestroy; registering it here means it is registered
        // for the whole life of the activity.
        registerReceiver( batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED) );
        // extras is filled here because onCreate runs once per instance, before any listener could
        // read it.
        extras = new Intent();
        extras.putExtra("run", true);
    }

    @Override
    public void onDestroy() {
        // Disposes both subscriptions and unregisters the receiver before super.onDestroy, so no
        // callback touches views after the activity is gone.
        scanDisposable.dispose();
        refreshDisposable.dispose();
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
