/*
 * Builds a result screen that lists the package names passed in through the fragment arguments and
 * shows the live state of several device settings. It also shows a battery tip and a native ad
 * block. onCreate reads the parcelled list, registers a battery broadcast receiver and points both
 * package helpers back at this fragment. onCreateView binds the views, hands each row and button a
 * listener built with this fragment, starts a half-second settings poll and observes the view
 * model's two LiveData fields. onResume refreshes the cleaning tip and asks the view model for an
 * ad. Results of close and uninstall requests come back through onActivityResult, which removes
 * the affected row and recounts.
 */
package com.dranolin.phonekeeper.ui.temperature;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranolin.phonekeeper.MainActivity;

import app.analytics.AnalyticsLogger;
import app.base.fragment.BaseFragment;
import app.item.AppInfo;
import e.f.a.v.nativebanner.ResultViewModel;
import app.temperature.AdButtonClickListener;
import app.temperature.AdContainerClickListener;
import app.temperature.NativeAdObserver;
import app.temperature.AppsMoreClickListener;
import app.temperature.BackClickListener;
import app.temperature.BatteryClickListener;
import app.temperature.BluetoothSettingsClickListener;
import app.temperature.BluetoothToggleClickListener;
import app.temperature.GpsToggleClickListener;
import app.temperature.MemCleanClickListener;
import app.temperature.OptimizeClickListener;
import app.temperature.RamCleanClickListener;
import app.temperature.RotationPermissionClickListener;
import app.temperature.RotationToggleClickListener;
import app.temperature.TimeoutClickListener;
import app.temperature.UriObserver;
import app.temperature.VibrationPermissionClickListener;
import app.temperature.VibrationToggleClickListener;
import app.temperature.WifiToggleClickListener;
import app.core.main.view.temperature.apps.AppActionHelper;
import e.f.a.v.temperature.apps.WorkedAppViewHolder;
import e.f.a.v.temperature.apps.AppListAdapter;
import e.f.a.v.temperature.apps.ClosePackageHelper;
import e.f.a.v.temperature.apps.ProcessListParcel;
import app.cleaner.DeviceStateUtils;
import app.cleaner.permission.PermissionType;

import java.util.Arrays;
import java.util.List;

import mobile.guru.app.R;

/**
 * Implements the adapter's close listener, so a row's delete action reaches onDelete here. Views
 * and state are public fields, and every click listener and observer is constructed with this
 * fragment instance.
 */
public class TemperatureProcessFragment extends BaseFragment implements WorkedAppViewHolder.ClosePackageListener {

    public static final String TAG = TemperatureProcessFragment.class.getSimpleName();
    public TextView appCountText;
    public RecyclerView appRecycler;
    public Button optimizeButton;
    public Button batteryButton;
    public Button memCleanButton;
    public Button ramCleanButton;
    public TextView batteryText;
    public TextView permText;
    public Button appsMoreButton;
    public TextView adaptiveText;
    public LinearLayout permLayout;
    public LinearLayout optimizationListContainer;
    public FloatingActionButton batteryFab;
    public MainActivity mainActivity;
    public WifiManager wifiManager;
    public LinearLayout vibrationLayout;
    public LinearLayout rotationLayout;
    public LinearLayout bluetoothLayout;
    public LinearLayout wifiLayout;
    public LinearLayout gpsLayout;
    public LinearLayout timeoutLayout;
    public TextView vibrationText;
    public TextView rotationText;
    public TextView bluetoothText;
    public TextView wifiText;
    public TextView gpsText;
    public TextView timeoutText;
    public TextView brightnessText;
    public List<Integer> waitingTimes = Arrays.asList(15000, 30000, 60000, 120000, 300000, 600000, 1800000);

    public TextView cleanTipText;
    public TextView waitingTimeText;

    public ImageView vibrationTick;
    public ImageView rotationTick;
    public ImageView bluetoothTick;
    public ImageView wifiTick;
    public ImageView gpsTick;
    public ResultViewModel viewModel;

    public ConstraintLayout nativeAdContainer;
    public ImageView nativeAdLogo;
    public TextView nativeAdTitle;
    public TextView nativeAdDescription;
    public TextView nativeAdButton;

    /**
     * Written only by batteryReceiver: 2 when the level is above 49, 0 for 21 to 49, and 1 for 20
     * or below. It stays 0 until the first broadcast arrives.
     */
    public int batteryState = 0;
    /**
     * Read from the arguments in onCreate and left null when there are no arguments. Its names
     * drive both the recycler contents and the app count.
     */
    public ProcessListParcel processList;

    public Observer<AppInfo> nativeAdObserver;
    public Observer<Uri> uriObserver;

    /**
     * The adapter holds the visible package names; removeApp calls from onActivityResult shrink
     * it, and updateAppCount reads its size when usage-stats access is missing.
     */
    public final AppListAdapter appAdapter = new AppListAdapter();
    /**
     * Both helpers get this fragment assigned in onCreate, and onActivityResult reads back the
     * package each one last worked on (packageName and lastPackage).
     */
    public final AppActionHelper appActionHelper = new AppActionHelper();
    public final ClosePackageHelper uninstallHelper = new ClosePackageHelper();

    @Override
    public String getScreenClass() {
        return TemperatureProcessFragment.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return TemperatureProcessFragment.class.getSimpleName();
    }

    /**
     * Chooses the count source by permission: with usage-stats access it counts processList.names,
     * otherwise the adapter's current items. The more-apps button is hidden below two entries; for
     * example, one name gives the text "1" with the button GONE, and three names show it. When
     * processList is null nothing is touched, so the count text keeps its layout value.
     */
    public final void updateAppCount() {
        if (processList == null) {
            return;
        }

        if (AnalyticsLogger.hasPermission(getContext(), PermissionType.USAGE_STATS)) {
            appCountText.setText(getString(R.string.count_app_process, String.valueOf(processList.names.size())));
            if (processList.names.size() < 2) {
                appsMoreButton.setVisibility(View.GONE);
            } else {
                appsMoreButton.setVisibility(View.VISIBLE);
            }
        } else {
            appCountText.setText(getString(R.string.count_app_installed,
                    String.valueOf(appAdapter.getItemCount())));
            if (appAdapter.getItemCount() < 2) {
                appsMoreButton.setVisibility(View.GONE);
            } else {
                appsMoreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes not listed here are ignored.
        switch (requestCode) {
            // After the app-details request the app's current state is read again, and its row
            // goes only if it is now stopped; resultCode is not consulted on this path.
            case AppActionHelper.REQUEST_APP_DETAILS:
                try {
                    ApplicationInfo appInfo =
                            getContext().getPackageManager().getApplicationInfo(appActionHelper.packageName, 0);
                    if (AnalyticsLogger.isAppStopped(appInfo)) {
                        appAdapter.removeApp(appActionHelper.packageName);
                        updateAppCount();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that can no longer be found is treated as gone, so its row is
                    // removed just as for a stopped app.
                    appAdapter.removeApp(appActionHelper.packageName);
                    updateAppCount();
                    e.printStackTrace();
                }

                break;

            case ClosePackageHelper.REQUEST_UNINSTALL:
                // Only a confirmed uninstall removes the row, so a cancelled dialog leaves the
                // list and count unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    appAdapter.removeApp(uninstallHelper.lastPackage);
                    updateAppCount();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        if (getArguments() != null) {
            // The sender must store the parcel under ProcessListParcel's class name, or
            // processList stays null and the list part of the screen is skipped.
            this.processList = getArguments().getParcelable(ProcessListParcel.class.getName());
        }

        try {
            // The receiver is registered on the context rather than the view, so it keeps running
            // until onDestroy unregisters it. A failure here is swallowed and leaves batteryState
            // at 0.
            requireContext().registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } catch (Exception ignored) {

        }
        // The helpers need the fragment so that the outcome of their requests lands in this
        // fragment's onActivityResult.
        appActionHelper.fragment = this;
        uninstallHelper.fragment = this;
        mainActivity = ((MainActivity) getActivity());

        // The framework action bar and the activity's menu button are hidden while this screen is
        // up; onDestroyView shows them again.
        if (mainActivity != null) {
            if (mainActivity.getActionBar() != null) {
                mainActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                mainActivity.getActionBar().setDisplayShowHomeEnabled(true);
                mainActivity.getActionBar().hide();
            }
            if (mainActivity.menuButton != null) {
                mainActivity.menuButton.setVisibility(View.GONE);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        int apiLevel = Build.VERSION.SDK_INT;

        View view = inflater.inflate(R.layout.fragment_temperature_process, container, false);
        Log.d(TAG, "onCreateView: start");
        // A view created again from the back stack hides them again, as onCreate did the first time.
        if (mainActivity != null) {
            if (mainActivity.getActionBar() != null) mainActivity.getActionBar().hide();
            if (mainActivity.menuButton != null) mainActivity.menuButton.setVisibility(View.GONE);
        }
        appCountText = view.findViewById(R.id.count_apps);
        appRecycler = view.findViewById(R.id.rvApps);
        optimizeButton = view.findViewById(R.id.btn_optimize);
        batteryButton = view.findViewById(R.id.btn_battery);
        memCleanButton = view.findViewById(R.id.btn_mem_clean);
        ramCleanButton = view.findViewById(R.id.btn_ram_clean);
        batteryText = view.findViewById(R.id.txt_battery);
        batteryFab = view.findViewById(R.id.btn_icn_battery);
        LinearLayout ramTip = view.findViewById(R.id.lin_tip_ram);
        LinearLayout batteryTip = view.findViewById(R.id.lin_tip_battery_save);
        LinearLayout smartTip = view.findViewById(R.id.lin_tip_smart_optimize);
        LinearLayout memoryTip = view.findViewById(R.id.lin_tip_memory);
        permText = view.findViewById(R.id.txt_perm);
        Button backButton = view.findViewById(R.id.bBack);
        appsMoreButton = view.findViewById(R.id.btn_apps_more);
        LinearLayout tipLayout = view.findViewById(R.id.lin_tip);
        permLayout = view.findViewById(R.id.perm_liner);
        wifiManager = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This dialog is never shown here; it is only used to look up its ButtonFunc, whose label
        // is set further down from the usage-stats check.
        final Dialog appsListHint = new Dialog(requireContext());
        appsListHint.setContentView(R.layout.recycle_bad_apps_row);

        adaptiveText = view.findViewById(R.id.textViewadaptive);

        Button funcButton = appsListHint.findViewById(R.id.ButtonFunc);

        vibrationLayout = view.findViewById(R.id.vibration_l);
        rotationLayout = view.findViewById(R.id.rotation_l);
        bluetoothLayout = view.findViewById(R.id.bluetooth_l);
        gpsLayout = view.findViewById(R.id.gps_l);
        wifiLayout = view.findViewById(R.id.wifi_l);
        timeoutLayout = view.findViewById(R.id.timeout_l);

        timeoutText = view.findViewById(R.id.txt_timeout);
        rotationText = view.findViewById(R.id.txt_rotation);
        vibrationText = view.findViewById(R.id.txt_vibration);
        wifiText = view.findViewById(R.id.txt_wifi);
        gpsText = view.findViewById(R.id.txt_gps);
        bluetoothText = view.findViewById(R.id.txt_bluetooth);

        vibrationTick = view.findViewById(R.id.vibration_tick);
        brightnessText = view.findViewById(R.id.brightness_txt);
        rotationTick = view.findViewById(R.id.rotation_tick);
        bluetoothTick = view.findViewById(R.id.bluetooth_tick);
        wifiTick = view.findViewById(R.id.WIFI_tick);
        gpsTick = view.findViewById(R.id.GPS_tick);

        waitingTimeText = view.findViewById(R.id.waiting_time_txt);

        // The permission row is made visible only when the app may not write system settings. If
        // the check throws, the row keeps the visibility set in the layout.
        try {
            if (!Settings.System.canWrite(this.getContext())) {
                permLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {

        }

        //Setting underline Spans


        SpannableString rotationLabel = new SpannableString(getString(R.string.rotation));
        // Each label is underlined over its whole length, with span flags 0; the same pattern
        // repeats for the six setting labels.
        rotationLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.rotation).length(), 0);
        rotationText.setText(rotationLabel);

        SpannableString vibrationLabel = new SpannableString(getString(R.string.vibration));
        vibrationLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.vibration).length(), 0);
        vibrationText.setText(vibrationLabel);

        SpannableString gpsLabel = new SpannableString(getString(R.string.gps));
        gpsLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.gps).length(), 0);
        gpsText.setText(gpsLabel);

        SpannableString wifiLabel = new SpannableString(getString(R.string.wi_fi));
        wifiLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.wi_fi).length(), 0);
        wifiText.setText(wifiLabel);

        SpannableString bluetoothLabel = new SpannableString(getString(R.string.bluetooth));
        bluetoothLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.bluetooth).length(), 0);
        bluetoothText.setText(bluetoothLabel);

        SpannableString timeoutLabel = new SpannableString(getString(R.string.waiting_time));
        timeoutLabel.setSpan(new UnderlineSpan(), 0, getString(R.string.waiting_time).length(), 0);
        timeoutText.setText(timeoutLabel);


        //Update info of the phone setting and options
        final Handler handler = new Handler();
        // Polls every 500 ms and repaints each tick green or grey. Every read sits in one try, so
        // a failure, such as getContext returning null after detach, skips the rest of that pass
        // but not the rescheduling below.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: start");
                try {
                    // Vibration counts as on only when the stored value is exactly 1; a missing
                    // setting falls back to 0 and shows grey.
                    boolean vibrationEnabled = Settings.System.getInt(getContext().getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
                    if (vibrationEnabled) {
                        vibrationTick.setImageResource(R.drawable.tick_green);
                    } else {
                        vibrationTick.setImageResource(R.drawable.tick_grey);
                    }
                    boolean rotationEnabled = Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
                    if (rotationEnabled) {
                        rotationTick.setImageResource(R.drawable.tick_green);
                    } else {
                        rotationTick.setImageResource(R.drawable.tick_grey);
                    }
                    boolean isOn = false;
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // A device without a Bluetooth adapter gets a null here and is shown as off.
                    if (mBluetoothAdapter != null) {
                        isOn = mBluetoothAdapter.isEnabled();
                    }
                    if (isOn) {
                        bluetoothTick.setImageResource(R.drawable.tick_green);
                    } else {
                        bluetoothTick.setImageResource(R.drawable.tick_grey);
                    }
                    WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    boolean isWifiOn = false;

                    if (wifi.isWifiEnabled()) isWifiOn = true;

                    if (isWifiOn) {
                        wifiTick.setImageResource(R.drawable.tick_green);
                    } else {
                        wifiTick.setImageResource(R.drawable.tick_grey);
                    }
                    LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    boolean isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (isGpsOn) {
                        gpsTick.setImageResource(R.drawable.tick_green);
                    } else {
                        gpsTick.setImageResource(R.drawable.tick_grey);
                    }
                    // Raw brightness is scaled from 0..255 to a percentage. For example, 128 gives
                    // 128 / 255 * 100 = 50.19 and shows "50%". A missing value of -1 gives -0.39,
                    // which the int cast turns into "0%". Values above 255 are clamped to 100.
                    float curBrightnessValue = Settings.System.getInt(
                            getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1
                    );
                    Log.i("BRIGHTNESS", String.valueOf(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1)));
                    float percent = (curBrightnessValue / 255f) * 100f;

                    if (percent > 100)
                        percent = 100;
                    brightnessText.setText(((int) percent) + "%");

                    waitingTimeText.setText(DeviceStateUtils.formatScreenTimeout(getContext()));
                } catch (Exception ignored) {

                }

                // A recreated view gets its own handler and loop, and the old loop ends because
                // getView no longer matches the view it captured.
                if (getView() == view) handler.postDelayed(this, 500);   // until this view is gone
            }
        }, 500);
        // The write-settings check runs only from API 23; on older releases the vibration and
        // rotation rows get no click listener at all.
        if (apiLevel >= 23) {
            try {
                if (Settings.System.canWrite(this.getContext())) {
                    // With write access the row toggles the setting directly; without it, the row
                    // uses a listener built for the permission case.
                    vibrationLayout.setOnClickListener(new VibrationToggleClickListener(this));
                } else {
                    vibrationLayout.setOnClickListener(new VibrationPermissionClickListener(this));
                }
            } catch (Exception ignored) {

            }
        }

        if (apiLevel >= 23) {
            try {
                if (Settings.System.canWrite(this.getContext())) {
                    rotationLayout.setOnClickListener(new RotationToggleClickListener(this));
                } else {
                    rotationLayout.setOnClickListener(new RotationPermissionClickListener(this));
                }
            } catch (Exception ignored) {

            }
        }
        try {
            wifiLayout.setOnClickListener(new WifiToggleClickListener(this));
        } catch (Exception ignored) {

        }
        try {
            gpsLayout.setOnClickListener(new GpsToggleClickListener(this));
        } catch (Exception ignored) {

        }
        // Bluetooth follows the same write-access split but has no API guard; only the try absorbs
        // a failing check.
        try {
            if (Settings.System.canWrite(this.getContext())) {
                bluetoothLayout.setOnClickListener(new BluetoothToggleClickListener(this));
            } else {
                bluetoothLayout.setOnClickListener(new BluetoothSettingsClickListener(this));
            }
        } catch (Exception ignored) {

        }

        timeoutLayout.setOnClickListener(new TimeoutClickListener(this));

        boolean hasPermissionGiven = false;

        // Usage-stats access is read through AppOpsManager for this app's own uid and package.
        // Only MODE_ALLOWED counts, so MODE_DEFAULT and any refusal fall into the no-permission
        // texts.
        try {
            ApplicationInfo appInfo = requireActivity().getPackageManager().getApplicationInfo(requireActivity().getPackageName(), 0);

            AppOpsManager appOpsManager = (AppOpsManager) requireActivity().getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    appInfo.uid, appInfo.packageName);
            hasPermissionGiven = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        // Both branches pick the tip text and the dialog button label from the same check, and
        // both refresh the count before the adapter is filled.
        if (hasPermissionGiven) {
            adaptiveText.setText(getString(R.string.result_tip));
            updateAppCount();
            funcButton.setText(getString(R.string.close_app));
        } else {
            adaptiveText.setText(getString(R.string.result_tip_no_perm));
            updateAppCount();
            funcButton.setText(getString(R.string.apps_btn_delete));
        }

        String permtip = getString(R.string.result_give_perm);
        // The permission hint is a string resource holding markup, so it is rendered through
        // Html.fromHtml instead of being set as plain text.
        permText.setText(Html.fromHtml(permtip));

        // A non-empty list attaches the adapter, makes this fragment its delete listener and
        // replaces its items wholesale. An empty list hides the count, the recycler and the tip. A
        // null processList leaves the recycler without an adapter.
        if (this.processList != null) {
            if (!processList.names.isEmpty()) {
                this.appRecycler.setAdapter(this.appAdapter);

                AppListAdapter scanResultAdapter = this.appAdapter;
                scanResultAdapter.deleteListener = this;
                List<String> updates = processList.names;

                scanResultAdapter.items.clear();
                scanResultAdapter.items.addAll(updates);
                scanResultAdapter.notifyDataSetChanged();
            } else {
                appCountText.setVisibility(View.GONE);
                this.appRecycler.setVisibility(View.GONE);
                adaptiveText.setVisibility(View.GONE);
            }
        }

        // Recounted after the adapter is filled, so the installed-app branch of updateAppCount
        // sees the final item count.
        updateAppCount();

        appsMoreButton.setOnClickListener(new AppsMoreClickListener(this));

        batteryButton.setOnClickListener(new BatteryClickListener(this));

        ramCleanButton.setOnClickListener(new RamCleanClickListener(this));

        memCleanButton.setOnClickListener(new MemCleanClickListener(this));


        optimizeButton.setOnClickListener(new OptimizeClickListener(this));

        backButton.setOnClickListener(new BackClickListener(this));

        optimizationListContainer = view.findViewById(
                R.id.fragmentTemperatureProcessContainerOptimizationList);
        cleanTipText = view.findViewById(R.id.textView5);

        // The ad's logo, title, description and button are looked up inside the ad container
        // rather than in the whole view.
        nativeAdContainer =
                view.findViewById(R.id.fragmentTemperatureProcessContainerNativeAd);
        nativeAdLogo = nativeAdContainer.findViewById(R.id.viewNativeAdBlockIvNativeAdLogo);
        nativeAdTitle = nativeAdContainer.findViewById(R.id.viewNativeAdBlockTvNativeAdTitle);
        nativeAdDescription =
                nativeAdContainer.findViewById(R.id.viewNativeAdBlockTvNativeAdDescription);
        nativeAdButton = nativeAdContainer.findViewById(R.id.viewNativeAdBlockTvNativeAdButton);

        nativeAdButton.setOnClickListener(new AdButtonClickListener(this));
        nativeAdContainer.setOnClickListener(new AdContainerClickListener(this));

        // The view model is scoped to the fragment, so it outlives a recreated view. Its LiveData
        // fields are created only when still null. Observing with the view lifecycle owner drops
        // the observers when the view is destroyed, so the next onCreateView can attach new ones
        // without leaving old ones behind.
        viewModel = new ViewModelProvider(this).get(ResultViewModel.class);
        nativeAdObserver = new NativeAdObserver(this);
        uriObserver = new UriObserver(this);
        if (viewModel.resultData == null) {
            viewModel.resultData = new MutableLiveData<>();
        }
        viewModel.resultData.observe(getViewLifecycleOwner(), nativeAdObserver);
        if (viewModel.uriData == null) {
            viewModel.uriData = new MutableLiveData<>();
        }
        viewModel.uriData.observe(getViewLifecycleOwner(), uriObserver);

        return view;
    }


    @Override
    public void onDestroyView() {
        // Undoes what onCreate hid: the up arrow, the home icon, the action bar and the menu
        // button.
        if (mainActivity != null) {
            if (mainActivity.getActionBar() != null) {
                mainActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
                mainActivity.getActionBar().setDisplayShowHomeEnabled(false);
                mainActivity.getActionBar().show();
            }
            if (mainActivity.menuButton != null) {
                mainActivity.menuButton.setVisibility(View.VISIBLE);
            }
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver stays active across view
        // recreation and is removed only when the fragment itself is destroyed.
        requireContext().unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * Compares the raw EXTRA_LEVEL value against fixed bounds. For example, 50 sets state 2 with
     * the high-state text and flash icon, 35 sets state 0, and 20 sets state 1. A missing extra
     * reads as 0, which gives state 1. batteryState is set before each view update, and each
     * update is wrapped in try, so it still changes when the views are not bound yet.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            int level = 0;
            try {
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            } catch (Exception ignored) {

            }
            if (level > 49) {
                batteryState = 2;
                try {
                    batteryText.setText(
                            String.format(getString(R.string.result_tip_battery), getString(R.string.dashboard_state_high))
                    );
                    batteryFab.setImageResource(R.drawable.ic_flash_regime);
                } catch (Exception ignored) {

                }
            } else if (level > 20) {
                batteryState = 0;
                try {
                    batteryText.setText(
                            String.format(getString(R.string.result_tip_battery), getString(R.string.save_energy1)));
                    batteryFab.setImageResource(R.drawable.ic_result_optimize);
                } catch (Exception ignored) {

                }

            } else {
                batteryState = 1;
                try {
                    batteryText.setText(
                            String.format(getString(R.string.result_tip_battery), getString(R.string.save_energy2))
                    );
                    batteryFab.setImageResource(R.drawable.ic_result_optimize2);
                } catch (Exception ignored) {

                }


            }

        }

    };

    /**
     * Uses the close helper when usage-stats access is granted and the uninstall helper otherwise.
     * onActivityResult later removes the row using the package that helper recorded.
     */
    @Override
    public void onDelete(String packageName) {
        if (AnalyticsLogger.hasUsageStatsPermission(requireContext())) {
            appActionHelper.close(packageName);
        } else {
            uninstallHelper.uninstall(packageName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The days-since-clean value is re-read on every resume, so the tip updates after
        // returning from another screen.
        cleanTipText.setText(
                getString(R.string.result_tip_clean,
                        String.valueOf(AnalyticsLogger.getDaysSinceLastClean(requireContext())))
        );
        // The optimization list is visible only while write-settings permission is held, so
        // granting it elsewhere and coming back reveals the list.
        if (AnalyticsLogger.hasPermission(requireContext(), PermissionType.WRITE_SETTINGS)) {
            optimizationListContainer.setVisibility(View.VISIBLE);
        } else {
            optimizationListContainer.setVisibility(View.GONE);
        }
        // Both keys are set before loadAd on every resume. The ad arrives through resultData,
        // which onCreateView has already observed because it runs before onResume.
        viewModel.firstKey = "0";
        viewModel.secondKey = "COOL";
        viewModel.loadAd();
    }
}
