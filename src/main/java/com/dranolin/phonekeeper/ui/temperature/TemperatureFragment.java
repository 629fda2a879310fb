/*
 * Shows a device temperature screen. refreshTemperature reads CPU sensor files and falls back to
 * the battery temperature that batteryReceiver delivers when no sensor gives a value. It paints
 * the reading in °C or F, with a red or green wave depending on a 45 degree threshold. Alongside,
 * AppScanTask runs on an io thread, and back on the main thread a row is filled with icons of
 * randomly picked packages. startCooling passes the picked and full package lists to
 * TemperatureAnalyzeActivity, and its OK result returns through onActivityResult, which opens the
 * result screen and refreshes. onViewCreated must bind the views before refreshTemperature or the
 * receiver touch them.
 */
package com.dranolin.phonekeeper.ui.temperature;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.navigation.NavController;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;
import com.yangp.ypwaveview.YPWaveView;

import androidx.navigation.Navigation;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.AnalyticsLogger;
import app.base.fragment.BaseFragment;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.anim.RocketAnimationHolder;
import app.pairs.RangePair;
import app.result.billing.MainActivityViewModel;
import app.temperature.AppScanTask;
import app.temperature.CpuCoolClickListener;
import app.temperature.WriteSettingsClickListener;
import e.f.a.v.temperature.apps.ProcessListParcel;
import app.cleaner.permission.PermissionType;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Most fields are public and this instance is handed to AppScanTask, CpuCoolClickListener and
 * WriteSettingsClickListener, so those classes can read and write the same state.
 */
public class TemperatureFragment extends BaseFragment {
    @Override
    public String getScreenClass() {
        return TemperatureFragment.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return TemperatureFragment.class.getSimpleName();
    }

    public static final String TAG = TemperatureFragment.class.getSimpleName();

    public TextView temperatureText, descriptionText;
    public Button optimizeButton;
    public YPWaveView progressCircle;
    public ImageView halfRing;
    /**
     * Degrees Celsius at or above which the CPU reading switches the screen to the red wave and
     * rocket animation; the battery temperature is never compared against it.
     */
    public float coolingThreshold;
    public Display display;
    public PackageManager packageManager;
    public NavController navController;
    public boolean pendingRefresh;
    public LinearLayout appsContainer;
    /**
     * Battery temperature in whole degrees Celsius, written by batteryReceiver; it stays 0 until
     * the first broadcast arrives.
     */
    public int temperature;
    /**
     * Package names drawn at random from candidateApps; cleared at the start of every
     * refreshTemperature and sent to TemperatureAnalyzeActivity as "list".
     */
    public Set<String> selectedPackages;
    /**
     * Candidate package names from every scan since the fragment was created; refreshTemperature
     * never clears it, so it grows across refreshes and is sent as "full_list".
     */
    public Set<String> allPackages;
    /**
     * Request code 121, which ties startCooling's launch to the check in onActivityResult.
     */
    public int coolingRequestCode;
    public List<ApplicationInfo> installedApps;
    public List<ApplicationInfo> runningApps;
    public List<ApplicationInfo> candidateApps;
    public List<PackageInfo> packageInfos;
    public MainActivityViewModel viewModel;
    /**
     * CPU reading in °C from the first sensor file whose value lies strictly between 0 and 100, or
     * 0 when none qualifies.
     */
    public float cpuTemperature;
    public RocketAnimationHolder rocketAnimation;
    /**
     * Unit suffix of the last painted reading, one of "F", "°C" or "° C"; onActivityResult only
     * checks whether it contains "F".
     */
    public String unit;
    public View problemView;
    /**
     * Cleared on each refresh; onActivityResult parcels it instead of selectedPackages when
     * nothing was selected and usage access is missing.
     */
    public List<String> allAppsList;

    public TemperatureFragment() {
        coolingThreshold = 45.0f;
        pendingRefresh = false;
        selectedPackages = new HashSet<>();
        allPackages = new HashSet<>();
        coolingRequestCode = 121;
        installedApps = new ArrayList<>();
        runningApps = new ArrayList<>();
        candidateApps = new ArrayList<>();
        packageInfos = new ArrayList<>();
        cpuTemperature = 0;
        rocketAnimation = new RocketAnimationHolder();
        unit = "F";
        allAppsList = new ArrayList<String>();
    }

    /**
     * Asks AppOpsManager whether this app's uid and package hold the usage-stats op; only
     * MODE_ALLOWED counts, so a default or ignored mode returns false.
     */
    public final boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) requireActivity().getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), requireActivity().getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }


    /**
     * Reads the CPU temperature on the caller's thread and starts the app scan asynchronously. It
     * then paints the gauge at once without waiting for the scan, which only affects the icon row.
     */
    public final void refreshTemperature() {
        float temp = 0;
        // Candidate sensor paths come from a string-array resource and are tried in order.
        String[] path = getResources().getStringArray(mobile.guru.app.R.array.path);
        final String CPU = "Temperature CPU";
        // Take the first sensor file that reports a plausible CPU temperature
        for (String filePath : path) {
            try (RandomAccessFile reader = new RandomAccessFile(filePath, "r")) {
                String line = reader.readLine();
                if (line != null) {
                    // Only the first line is parsed; a non-numeric line throws into the catch,
                    // which zeroes the value just like a missing line does.
                    temp = Float.parseFloat(line);
                    Log.i(CPU, String.valueOf(temp));
                    // Keeps only values strictly between 0 and 100: 42.0 stays, while 0, 100 or
                    // 42000 becomes 0 and the next path is tried.
                    if (!(temp > 0 && temp < 100)) {
                        temp = 0;
                    }
                } else {
                    temp = 0;
                }
            } catch (Exception e) {
                temp = 0;
            }
            try {
                cpuTemperature = temp;
            } catch (Exception e) {
                Log.d(TAG, "initTemperatureDevice: " + "exception: " + e.getMessage());
            }
            // Stops at the first positive reading, so an earlier path wins over later ones.
            if (cpuTemperature > 0) {
                break;
            }
        }

        Log.i(TAG,String.valueOf(cpuTemperature));
        if (cpuTemperature > 100)
            cpuTemperature = 0;

        // Emptied before subscribing so lists from an earlier refresh don't mix with this scan's;
        // allPackages is left as is.
        allAppsList.clear(); selectedPackages.clear(); installedApps.clear(); runningApps.clear();
        candidateApps.clear(); packageInfos.clear();
        long startTime = System.currentTimeMillis();
        // The task gets this fragment and the start time. The Completable runs it on an io thread
        // and reports completion on the main thread, where views may be changed.
        AppScanTask scanTask = new AppScanTask(TemperatureFragment.this, startTime);
        Completable.fromAction(scanTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onError(final Throwable error) {}

                    @Override
                    public void onComplete() {
                        // A detached fragment has no views to update, so the result is dropped.
                        if (TemperatureFragment.this.isDetached()) {
                            Log.d(TAG, "onComplete: fragment is detached");
                        } else {
                            if (!candidateApps.isEmpty()) {
                                // Draws random indices until the set holds as many names as there
                                // are distinct candidate entries. With three distinct candidates,
                                // the loop ends once the set reaches three names, however many
                                // repeats are drawn.
                                final int candidateAppsSize = new HashSet<>(candidateApps).size();
                                while (selectedPackages.size() < candidateAppsSize) {
                                    Random random = new Random();
                                    final int index = random.nextInt(candidateApps.size());
                                    final String packageName = candidateApps.get(index).packageName;
                                    selectedPackages.add(packageName);
                                }
                                // Every candidate name also goes into allPackages, which keeps
                                // accumulating across scans.
                                for (ApplicationInfo info : candidateApps) {
                                    allPackages.add(info.packageName);
                                }
                            }
                            final Point displaySize = new Point();
                            display.getSize(displaySize);
                            // Icons are square at a sixth of the screen width, so 1080 px gives
                            // 180 px icons with 15 px padding on each side.
                            final int containerWidth = displaySize.x;
                            appsContainer.removeAllViews();   // a refresh shows this scan's icons only
                            Iterator<String> iterator = selectedPackages.iterator();
                            while (iterator.hasNext()) {
                                // getContext returns null here instead of throwing once the
                                // fragment is gone, and that ends the loop.
                                if (TemperatureFragment.this.getContext() != null) {
                                    final Context context = TemperatureFragment.this.getContext();
                                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(containerWidth / 6, containerWidth / 6);
                                    ImageView imageView = new ImageView(context);
                                    imageView.setPadding(15, 15, 15, 15);
                                    imageView.setLayoutParams(params);
                                    try {
                                        // next() is called only inside the try, so a package that
                                        // can't be resolved gets no icon while the iteration still
                                        // advances.
                                        imageView.setImageDrawable(packageManager.getApplicationIcon(iterator.next()));
                                        appsContainer.addView(imageView);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (pendingRefresh) {
                                pendingRefresh = false;
                            }
                        }
                    }

                });
        // Red branch, taken when the CPU reading is 45 °C or more.
        if (cpuTemperature >= coolingThreshold) {
            Log.i(TAG, "TEST2");
            // Fahrenheit is used only for the en_US, es_BZ and en_PW locale strings; every other
            // locale gets Celsius.
            if (!Locale.getDefault().toString().equals("en_US") && !Locale.getDefault().toString().equals("es_BZ") && !Locale.getDefault().toString().equals("en_PW")) {
                temperatureText.setText(String.valueOf(Math.round(cpuTemperature))+"°C");
                // The description offers 80 % of the rounded reading, truncated: 50.4 °C shows
                // "50°C" and a target of (int)(50*0.8) = 40.
                descriptionText.setText(String.format(getString(mobile.guru.app.R.string.can_be_chill_temp), String.valueOf((int) (Math.round(cpuTemperature) * 0.8))) + "°C");
                unit = "°C";
            }
            else {
                // Converts before rounding, so 50 °C gives 50*9/5+32 = 122F and a target of
                // (int)(122*0.8) = 97F.
                temperatureText.setText(String.valueOf(Math.round((cpuTemperature) * 9 / 5 + 32)) + "F");
                descriptionText.setText(String.format(getString(mobile.guru.app.R.string.can_be_chill_temp), String.valueOf((int) (Math.round(cpuTemperature * 9 / 5 + 32) * 0.8))) + "F");
                unit = "F";
            }
            Log.i(TAG, "PROGRESS1");
            // Wave progress always takes the Celsius value, whichever unit is shown.
            progressCircle.setProgress(Math.round(cpuTemperature));
            halfRing.setImageDrawable(requireContext().getDrawable(mobile.guru.app.R.drawable.halfcircle_red));
            progressCircle.setFrontWaveColor(requireContext().getColor((mobile.guru.app.R.color.progress_bar_circle_red)));
            progressCircle.setBehindWaveColor(requireContext().getColor((mobile.guru.app.R.color.progress_bar_circle_red2)));
            problemView.setVisibility(View.VISIBLE);
            rocketAnimation.secondaryView.setVisibility(View.VISIBLE);
            rocketAnimation.primaryView.setVisibility(View.VISIBLE);
            // Both rocket views are made visible before the holder is posted as a Runnable on its
            // own handler after 350 ms; the other branches call stop() instead.
            rocketAnimation.handler.postDelayed(rocketAnimation, 350L);
        }
        else if (cpuTemperature == 0 && temperature == 0)
        {
            // Zero branch: both the CPU and the battery readings are exactly 0, so the wave is
            // stopped and hidden rather than shown green.
            Log.i(TAG,"TEST3");
            rocketAnimation.stop();
            problemView.setVisibility(View.GONE);
            if (!Locale.getDefault().toString().equals("en_US") && !Locale.getDefault().toString().equals("es_BZ") && !Locale.getDefault().toString().equals("en_PW")) {
                temperatureText.setText("0° C");
                descriptionText.setText(String.format(getString(mobile.guru.app.R.string.can_be_chill_temp), "0") + "°C");
                unit = "° C";
            }
            else {
                temperatureText.setText("0F");
                descriptionText.setText(String.format(getString(mobile.guru.app.R.string.can_be_chill_temp), "0") + "F");
                unit = "F";
            }
            Log.i(TAG,"PROGRESS2");
            progressCircle.setProgress(0);
            progressCircle.stopAnimation();
            progressCircle.setVisibility(YPWaveView.INVISIBLE);
        }
        else
        {
            // Green branch: the CPU reading is below 45, or it is 0 while the battery temperature
            // isn't, in which case the battery value is shown.
            Log.i(TAG,"TEST");
            rocketAnimation.stop();
            problemView.setVisibility(View.GONE);
            if (!Locale.getDefault().toString().equals("en_US") && !Locale.getDefault().toString().equals("es_BZ") && !Locale.getDefault().toString().equals("en_PW")) {
                Log.i(TAG,"TEST123");
                if (cpuTemperature == 0) {
                    temperatureText.setText(String.valueOf(Math.round(temperature))+"°C");
                    descriptionText.setText(String.format(getString(mobile.guru.app.R.string.can_be_chill_temp), String.valueOf((int) (Math.round(temperature) * 0.8))) + "°C");
                    progressCircle.setProgress(Math.round(temperature));
                }
                else {
                    temperatureText.setText(String.valueOf(Math.round(cpuTemperature))+"°C");
                    descriptionText.setText(String.format(getString(mobile.guru.app.R.string.can_be_chill_temp), String.valueOf((int) (Math.round(cpuTemperature) * 0.8))) + "°C");
                    progressCircle.setProgress(Math.round(cpuTemperature));
                }
                unit = "°C";
            }
            else {
                if (cpuTemperature == 0) {
                    // Battery fallback in Fahrenheit: 31 °C gives round(87.8) = 88F and a target
                    // of (int)(88*0.8) = 70F.
                    temperatureText.setText(String.valueOf(Math.round(temperature * 9.0F / 5.0F + 32.0F)) + "F");
                    descriptionText.setText(String.format(getString(mobile.guru.app.R.string.can_be_chill_temp), String.valueOf((int) (Math.round(temperature * 9.0F / 5.0F + 32.0F) * 0.8))) + "F");
                    progressCircle.setProgress(Math.round(temperature));
                }
                else {
                    temperatureText.setText(String.valueOf(Math.round((cpuTemperature * 9 / 5 + 32))) + "F");
                    descriptionText.setText(String.format(getString(mobile.guru.app.R.string.can_be_chill_temp), String.valueOf((int) (Math.round(cpuTemperature * 9 / 5 + 32) * 0.8))) + "F");
                    progressCircle.setProgress(Math.round(cpuTemperature));
                }

                unit = "F";
            }
            Log.i(TAG,"PROGRESS3");
            // Restores the green ring, colours and visibility that the red or zero branches may
            // have changed.
            halfRing.setImageDrawable(getResources().getDrawable(mobile.guru.app.R.drawable.halfcircle));
            progressCircle.setFrontWaveColor(getResources().getColor((mobile.guru.app.R.color.progress_bar_circle_green)));
            progressCircle.setBehindWaveColor(getResources().getColor((mobile.guru.app.R.color.progress_bar_circle_green2)));
            progressCircle.setVisibility(YPWaveView.VISIBLE);
        }
    }

    /**
     * Clearing the arguments drops the "run" flag, so onViewCreated won't start cooling again if
     * the view is recreated.
     */
    public final void startCooling() {
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.clear();
        }
        PrefsManager loader = PrefsManager.getInstance();
        // The launch time is stored in milliseconds under PREFS_KEY_LAST_COOLING_TIMESTAMP before
        // the analyze screen opens.
        long now = System.currentTimeMillis();
        ((PrefsStore) loader.prefsReadable).putLong("PREFS_KEY_LAST_COOLING_TIMESTAMP", now);
        AnalyticsLogger.logEvent("optimize");
        final Intent intent = new Intent(this.requireContext(), TemperatureAnalyzeActivity.class);
        // The sets are copied into ArrayLists because Intent string-list extras take an ArrayList.
        final ArrayList<String> selectedList = new ArrayList<String>(selectedPackages);
        final ArrayList<String> fullList = new ArrayList<String>(allPackages);
        intent.putExtra("list", selectedList);
        intent.putExtra("full_list", fullList);
        // Launched for a result with coolingRequestCode, so onActivityResult can tell this return
        // apart.
        super.startActivityForResult(intent, this.coolingRequestCode);
    }

    @Subscribe
    public void onEvent(final RangePair event) {
        throw null;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only an OK return from the cooling screen counts; a cancel leaves the screen unchanged.
        if (requestCode == this.coolingRequestCode && resultCode == Activity.RESULT_OK) {
            final Bundle bundle = new Bundle();
            int shownTemperature;
            // Recomputes the figure in the unit last painted, preferring the CPU reading and
            // falling back to the battery one. For example, unit "F" with CPU 0 and battery 30
            // gives 86.
            if(unit.contains("F")){
                if(cpuTemperature == 0){
                    shownTemperature = Math.round(temperature * 9.0F / 5.0F + 32.0F);
                }else{
                    shownTemperature = Math.round((cpuTemperature)*9/5+32);
                }
            }else {
                if(cpuTemperature == 0){
                    shownTemperature = Math.round((temperature));
                }else{
                    shownTemperature = Math.round((cpuTemperature));
                }
            }
            // The parcel carries the shown temperature and unit, with allAppsList only when
            // nothing was selected and usage access is missing.
            if(selectedPackages.isEmpty() & !hasUsageAccess()){
                bundle.putParcelable(ProcessListParcel.class.getName(), new ProcessListParcel(new ArrayList<String>(allAppsList), shownTemperature, unit));
            }
            else
            {
                bundle.putParcelable(ProcessListParcel.class.getName(), new ProcessListParcel(new ArrayList<String>(selectedPackages), shownTemperature, unit));
            }
            // The result screen opens only while the navigation controller sits on
            // navigation_term; the refresh below runs either way.
            if (this.navController != null && this.navController.getCurrentDestination().getId() == mobile.guru.app.R.id.navigation_term) {
                this.startActivity(ResultOperationActivity.createIntent(requireContext(), null, 3));
            }
            this.refreshTemperature();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default display is kept for onComplete, which sizes the app icons from its width.
        this.display = this.requireActivity().getWindowManager().getDefaultDisplay();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(mobile.guru.app.R.layout.fragment_temperature, container, false);
        // Binds the holder to the two animation views with a 1.7 scale before refreshTemperature
        // can show or post it.
        RocketAnimationHolder rocketAnimationHolder = rocketAnimation;
        View animation1 = rootView.findViewById(mobile.guru.app.R.id.animation1);
        View animation2 = rootView.findViewById(mobile.guru.app.R.id.animation2);
        rocketAnimationHolder.primaryView = animation1;
        rocketAnimationHolder.secondaryView = animation2;
        rocketAnimation.scale = 1.7F;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Undoes the receiver registration from onViewCreated; the two must stay paired, since
        // unregistering a receiver that was never registered throws.
        EventBus.getDefault().unregister(this);
        this.requireActivity().unregisterReceiver(batteryReceiver);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The wave animation runs only while the fragment is resumed, matching startAnimation in
        // onResume.
        this.progressCircle.stopAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(this.requireContext());
        this.progressCircle.startAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // viewModel is assigned at the end of onViewCreated, which runs before onStart.
        this.viewModel.setActive(true);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Without the write-settings permission, a snackbar with a WriteSettingsClickListener for
        // this fragment is shown; setup continues either way.
        if (!AnalyticsLogger.hasPermission(this.requireContext(), PermissionType.WRITE_SETTINGS)) {
            Log.d(TAG, "onViewCreated: start check permission");
            AnalyticsLogger.showPermissionSnackbar((CoordinatorLayout)view.findViewById(mobile.guru.app.R.id.snackField), mobile.guru.app.R.string.usage_stats_hint_cooling, new WriteSettingsClickListener(this));
        }
        this.navController = Navigation.findNavController(view);
        ((MainActivity)this.requireActivity()).setToolbarTitle(mobile.guru.app.R.string.temperature_tv_boost);
        this.packageManager = this.requireActivity().getPackageManager();
        this.problemView = view.findViewById(mobile.guru.app.R.id.text_problem);
        this.temperatureText = (TextView)view.findViewById(mobile.guru.app.R.id.tv_temperature);
        this.descriptionText = (TextView)view.findViewById(mobile.guru.app.R.id.desc_temperature_title);
        this.appsContainer = (LinearLayout)view.findViewById(mobile.guru.app.R.id.container_for_apps);
        this.progressCircle = (YPWaveView)view.findViewById(mobile.guru.app.R.id.progress_circle);
        this.halfRing = (ImageView)view.findViewById(mobile.guru.app.R.id.half_ring);
        this.optimizeButton = (Button)view.findViewById(mobile.guru.app.R.id.btn_temperature_optimiz);
        this.optimizeButton.setOnClickListener(new CpuCoolClickListener(this));
        progressCircle.setAnimationSpeed(100);
        // Size the wave and the ring relative to the screen width in dp
        final float screenWidthDp = this.getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
        final float scale = this.getResources().getDisplayMetrics().density;
        // At 1080 px and density 3 the screen is 360 dp, so the wave gets round(360/1.95*3+0.5) =
        // 554 px and the ring round(360/1.8*3+0.5) = 601 px, slightly larger than the wave.
        final int waveSize = (int)Math.round(screenWidthDp / 1.95 * scale + 0.5);
        final int ringSize = (int)Math.round(screenWidthDp / 1.8 * scale + 0.5);
        final ViewGroup.LayoutParams waveParams = this.progressCircle.getLayoutParams();
        final ViewGroup.LayoutParams ringParams = this.halfRing.getLayoutParams();
        waveParams.height = waveSize;
        waveParams.width = waveSize;
        ringParams.height = ringSize;
        ringParams.width = ringSize;
        this.progressCircle.setLayoutParams(waveParams);
        this.halfRing.setLayoutParams(ringParams);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        // BATTERY_CHANGED is sticky, so the current battery state reaches the receiver right after
        // registration without waiting for a change.
        this.requireActivity().registerReceiver(batteryReceiver, filter);
        // Runs only after every view field is bound, since refreshTemperature writes to all of
        // them.
        refreshTemperature();
        final Bundle bundle = this.getArguments();
        // A "run" argument starts cooling at once; startCooling then clears the arguments.
        if (bundle != null && bundle.getBoolean("run")) {
            AnalyticsLogger.logEvent("cool_cpu");
            this.startCooling();
        }
        this.viewModel = new ViewModelProvider(this.requireActivity()).get(MainActivityViewModel.class);
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The battery extra is in tenths of a degree Celsius, and integer division drops the
            // fraction, so 315 becomes 31.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            Log.i(TAG,String.valueOf(temperature));
            intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            Log.i("123", "battery " + temperature);
            // Fall back to the battery temperature when no CPU sensor value is available
            if (cpuTemperature == 0) {
                Log.i(TAG,"temperature == 0");
                // The same three locale strings choose Fahrenheit here. This description
                // multiplies before rounding: 31 °C gives 87.8, and (int)(87.8*0.8) = 70.
                if (Locale.getDefault().toString().equals("en_US") || Locale.getDefault().toString().equals("es_BZ") || Locale.getDefault().toString().equals("en_PW")) {
                    Log.i("Temperature_uniq 2", String.valueOf(temperature));
                    temperatureText.setText(Math.round(temperature * 9.0F / 5.0F + 32.0F) + "F");
                    descriptionText.setText(getString(mobile.guru.app.R.string.can_be_chill_temp, String.valueOf((int) ((temperature * 9.0F / 5.0F + 32.0F) * 0.8)) + "F"));
                    unit = "F";
                } else {
                    unit = "°C";
                    Log.i("123", "temp " + temperature);
                    temperatureText.setText(String.valueOf(temperature)+"°C");
                    descriptionText.setText(getString(mobile.guru.app.R.string.can_be_chill_temp, String.valueOf((int) ((temperature) * 0.8)) + "°C"));
                }

                // With no CPU value the screen is always green here, because only the CPU reading
                // can reach the red branch.
                problemView.setVisibility(View.GONE);
                rocketAnimation.stop();

                progressCircle.setProgress(Math.round(temperature));
                halfRing.setImageDrawable(getResources().getDrawable(mobile.guru.app.R.drawable.halfcircle));
                progressCircle.setFrontWaveColor(getResources().getColor((mobile.guru.app.R.color.progress_bar_circle_green)));
                progressCircle.setBehindWaveColor(getResources().getColor((mobile.guru.app.R.color.progress_bar_circle_green2)));
                progressCircle.setVisibility(YPWaveView.VISIBLE);
            }
        }
    };

    @Override
    public Context getContext() {
        Context context;
        try {
            context = super.getContext();
        } catch (IllegalStateException e) {
            context = null;
        }
        return context;
    }
}
