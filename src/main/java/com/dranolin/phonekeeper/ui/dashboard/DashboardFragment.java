/*
 * Shows a battery dashboard with level, voltage, temperature, capacity and two estimated remaining
 * times that are scaled by screen brightness and Android version, and it can start a
 * brightness-changing activity. Data arrives three ways: a battery broadcast receiver registered
 * in onViewCreated, EventBus RangePair events received between onCreateView and onDestroyView, and
 * a three-second CountDownTimer started on each resume that recomputes the estimates. These paths
 * share the batteryLevel and brightnessFactor fields. The view fields and viewModel are assigned
 * only in onViewCreated, so the receiver, the timer, the event handler and onStart all depend on
 * it having run first.
 */
package com.dranolin.phonekeeper.ui.dashboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import app.pairs.RangePair;
import app.result.billing.MainActivityViewModel;
import brightness.ui.HighClickListener;
import brightness.ui.LowClickListener;
import brightness.ui.MidClickListener;
import brightness.ui.OptimizeClickListener;
import brightness.ui.WriteSettingsSnackClickListener;
import app.cleaner.permission.PermissionType;

import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobile.guru.app.R;

public class DashboardFragment extends BaseFragment {
	/**
	 * Request code passed to startActivityForResult in launchBrightnessActivity and matched again
	 * in onActivityResult.
	 */
	public int brightnessRequestCode = 122;
	public NavController navController;
	public MainActivityViewModel viewModel;
	/**
	 * Chooses the brightness preset in startOptimization: 0 gives 70 percent, 1 gives 50 percent,
	 * 2 gives 10 percent, and any other value launches nothing.
	 */
	public int optimizeMode = 0;
	/**
	 * Created in onResume and cancelled in onPause, so it is null until the first resume.
	 */
	public CountDownTimer countDownTimer;

	@Override
	public String getScreenName() {
		// Returns "DashboardFragment".
		return DashboardFragment.class.getSimpleName();
	}

	@Override
	public String getScreenClass() {
		// Returns the fully qualified name,
		// "com.dranolin.phonekeeper.ui.dashboard.DashboardFragment".
		return DashboardFragment.class.getCanonicalName();
	}

	public Timer refreshTimer;
	public Button optimizeButton;
	public TextView timeText;
	public TextView temperatureText;
	public TextView capacityText;
	public TextView activeTimeText;
	public TextView voltText;
	public LinearLayout highButton;
	public LinearLayout midButton;
	public LinearLayout lowButton;
	public ProgressBar temperatureBar;
	public ProgressBar voltBar;
	public ProgressBar capacityBar;

	/**
	 * Base duration in milliseconds for a full battery, 9,200,000 × 9 = 82,800,000. The estimates
	 * divide it by 100 to get 828,000 ms per percent of level.
	 */
	public long batteryCapacityMillis = 9200000L * 9;

	public PrefsManager preferences;
	/**
	 * Multiplier on both estimates. It keeps the value 1 until a brightness reading replaces it.
	 */
	public double brightnessFactor = 1;
	/**
	 * Used by the estimates and the low-battery check until the first broadcast or event supplies
	 * a real level.
	 */
	public int batteryLevel = 50;
	public View problemView;
	public ImageView arrowView;
	public ImageView halfRingView;
	public YPWaveView waveView;
	public TextView capacityRingText;
	public int screenBrightness;

	/**
	 * Formats milliseconds as hours and leftover minutes, dropping seconds. For example, 5,400,000
	 * ms gives 1 hour and 90 − 60 = 30 minutes, shown as "01 h 30 m". A null fragment throws from
	 * requireNonNull.
	 */
	public static String formatDuration(DashboardFragment dashboardFragment, long duration) {
		TimeUnit unit = TimeUnit.MILLISECONDS;
		Objects.requireNonNull(dashboardFragment);
		Object[] args = {Long.valueOf(unit.toHours(duration)),
				Long.valueOf(unit.toMinutes(duration) - TimeUnit.HOURS.toMinutes(unit.toHours(duration)))};
		return String.format("%02d h %02d m", args);
	}

	/**
	 * Handles BATTERY_CHANGED and the power connect and disconnect actions. Only intents that
	 * carry a level update the views, the colors and both time estimates.
	 */
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getExtras() != null) {
				String technology = intent.getExtras().getString("technology");
				"".equals(technology);
			}
			int voltage = intent.getIntExtra("voltage", 0);
			// Android reports battery temperature in tenths of a degree Celsius, so 305 means 30.5
			// °C.
			int temperature = intent.getIntExtra("temperature", 0);
			// Power connected/disconnected carry no level; the last known level stays.
			if (!intent.hasExtra("level")) return;
			batteryLevel = intent.getIntExtra("level", -1);
			if (batteryLevel != -1) {
				// The problem banner appears only when the level is 20 or below and the stored
				// timestamp is more than one hour (3,600,000 ms) old. The non-short-circuit &
				// calls getLastTimestamp on every check.
				boolean problem = batteryLevel <= 20 & PrefsManager.getInstance().getLastTimestamp() + 3_600_000 < System.currentTimeMillis();
				if (problem){
					problemView.setVisibility(View.VISIBLE);
				} else {
					problemView.setVisibility(View.GONE);
				}
				intent.getIntExtra("scale", -1);
				intent.getIntExtra("plugged", -1);
				capacityBar.setProgress(batteryLevel);
				if (voltage > 0) {
					// The integer division drops the fraction, so 4200 mV sets the bar to 4 while
					// the text shows "4.2 V".
					voltBar.setProgress(Math.round(voltage / 1000));
					voltText.setText(String.format("%.1f", (double) voltage / 1000.0D) + " V");
				} else {
					voltBar.setProgress(100);
					voltText.setText("4.0 V");
				}
				if (temperature > 0) {
					float celsius = temperature / 10.0F;
					// Math.round rounds half up, so 30.5 °C shows as 31.
					temperatureBar.setProgress(Math.round(celsius));
					temperatureText.setText(Math.round(celsius) + " °C");
					// For these three locale strings the Celsius values just set are overwritten
					// with Fahrenheit. For example, 30.5 °C gives 30.5 × 9 / 5 + 32 = 86.9, shown
					// as 87 F, and the bar maximum was raised to 212 in onViewCreated.
					if (Locale.getDefault().toString().equals("en_US") || Locale.getDefault().toString().equals("es_BZ") || Locale.getDefault().toString().equals("en_PW")) {
						temperatureBar.setProgress(Math.round(celsius * 9.0F / 5.0F + 32.0F));
						temperatureText.setText(Math.round(celsius * 9.0F / 5.0F + 32.0F) + " F");
					}
				} else {
					temperatureBar.setProgress(100);
					temperatureText.setText("27 °C");
					if (Locale.getDefault().toString().equals("en_US") || Locale.getDefault().toString().equals("es_BZ") || Locale.getDefault().toString().equals("en_PW")) {
						temperatureBar.setProgress(212);
						temperatureText.setText("80 F");
					}
				}
				voltBar.setProgressDrawable(getResources().getDrawable(R.drawable.circle_progressbar));
				capacityBar.setProgressDrawable(getResources().getDrawable(R.drawable.circle_progressbar));
				// getPowerCapacity returns 0 when the reflective lookup fails, and in that case
				// the text falls back to the level as a percentage.
				if (getPowerCapacity(getContext()) > 0.0D) {
					capacityText.setText(Math.round(getPowerCapacity(getContext())) + "\nmAh");
				} else {
					capacityText.setText(batteryLevel + "%");
				}

				waveView.setProgress(batteryLevel);
				capacityRingText.setText(batteryLevel + " %");
				// The color bands are red below 19, yellow from 19 to 48, and green from 49, so a
				// level of 19 is already yellow.
				if (batteryLevel < 19) {
					halfRingView.setImageDrawable(getResources().getDrawable(R.drawable.halfcircle_red));
					waveView.setFrontWaveColor(getResources().getColor(R.color.progress_bar_circle_red));
					waveView.setBehindWaveColor(getResources().getColor(R.color.progress_bar_circle_red2));
				} else if (batteryLevel < 49) {
					halfRingView.setImageDrawable(getResources().getDrawable(R.drawable.halfcircle_yellow));
					waveView.setFrontWaveColor(getResources().getColor(R.color.progress_bar_circle_yellow));
					waveView.setBehindWaveColor(getResources().getColor(R.color.progress_bar_circle_yellow2));
				} else {
					halfRingView.setImageDrawable(getResources().getDrawable(R.drawable.halfcircle));
					waveView.setFrontWaveColor(getResources().getColor(R.color.progress_bar_circle_green));
					waveView.setBehindWaveColor(getResources().getColor(R.color.progress_bar_circle_green2));
				}
				screenBrightness = readScreenBrightness();
				// For readings up to 255, integer math gives (100 − b/2)/2 percent on top of 1.
				// For example, b = 100 gives 25 and a factor of 1.25, b = 0 gives 1.5, and b = 255
				// gives (100 − 127)/2 = −13 (truncated toward zero) and a factor of 0.87.
				if (screenBrightness <= 255) {
					brightnessFactor = (100 - screenBrightness / 2) / 2 * 0.01 + 1;
				} else {
					try {
						// Larger readings are divided by 400. For example, 2000 gives 5, then (100
						// − 5)/2 = 47, so the factor is 1.47. Unlike the timer in onResume, this
						// path has no cap at 3500.
						int tenths = screenBrightness / 10;
						int scaledBrightness = tenths / 40;
						int halfRemainder = (100 - scaledBrightness) / 2;
						brightnessFactor = halfRemainder * 0.01 + 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Each newer API bracket uses a larger multiplier, and the final branch covers
				// everything above P. For example, on Q or later with level 50 and factor 1.25,
				// 828,000 × 50 × 1.5 × 1.25 = 77,625,000 ms gives "21 h 33 m", and the extra ×
				// 0.37 gives 28,721,250 ms, shown as "07 h 58 m".
				int sdkVersion = Build.VERSION.SDK_INT;
				if (sdkVersion <= Build.VERSION_CODES.M) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.1D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.1 * brightnessFactor * 0.34)));
				} else if (sdkVersion <= Build.VERSION_CODES.N) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.2D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.2 * brightnessFactor * 0.35)));
				} else if (sdkVersion <= Build.VERSION_CODES.O) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.3D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.3 * brightnessFactor * 0.36)));
				} else if (sdkVersion <= Build.VERSION_CODES.P) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.4D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.4 * brightnessFactor * 0.37)));
				} else if (sdkVersion >= Build.VERSION_CODES.Q) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.5D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.5 * brightnessFactor * 0.37)));
				}
			}
		}
	};

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Records the current time under the energy-saving timestamp key, then clears the arguments so
	 * that a later onViewCreated with the same fragment arguments does not start the optimize
	 * branch again. It then launches the preset selected by optimizeMode.
	 */
	public final void startOptimization() {
		long now = System.currentTimeMillis();
		((PrefsStore) preferences.prefsReadable).putLong("PREFS_KEY_LAST_ENERGY_SAVING_TIMESTAMP", now);
		Bundle arguments = getArguments();
		if (arguments != null) {
			arguments.clear();
		}
		int mode = optimizeMode;
		if (mode != 0) {
			if (mode != 1) {
				if (mode == 2) {
					launchBrightnessActivity(10, 2);
				}
			} else {
				launchBrightnessActivity(50, 1);
			}
		} else {
			launchBrightnessActivity(70, 0);
		}
	}

	// Reads the battery design capacity through the hidden PowerProfile class.
	public double getPowerCapacity(Context context) {
		double capacity = 0.0D;
		try {
			// PowerProfile is not public API, so both the constructor and getBatteryCapacity are
			// reached by reflection. Any failure is caught and gives 0.
			Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
			capacity = ((Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity").invoke(powerProfile, new Object[0])).doubleValue();
		} catch (Exception exception) {
			exception.printStackTrace();
			capacity = 0.0D;
		}
		return capacity;
	}

	public final int readScreenBrightness() {
		// Reads the system brightness setting and returns 0 when the setting is missing. Values
		// above 255 are handled by a separate branch wherever the result is used.
		return Settings.System.getInt(getContext().getContentResolver(), "screen_brightness", 0);
	}

	public final void launchBrightnessActivity(int percentage, int type) {
		// Passes the target percentage and the preset type as extras. The answer comes back to
		// onActivityResult under brightnessRequestCode.
		Intent intent = new Intent(getContext(), BrightnessActivity.class);
		intent.putExtra("percent", percentage);
		intent.putExtra("type", type);
		startActivityForResult(intent, brightnessRequestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful brightness result is handled. The time texts are reset to the
		// "calculating" string until the next timer or broadcast fills them again, and the result
		// screen gets the returned "title" extra, so data is expected to be non-null on RESULT_OK.
		if ((requestCode == brightnessRequestCode) && (resultCode == Activity.RESULT_OK)) {
			if (timeText != null) timeText.setText(getString(R.string.dashboard_calculate_time));
			if (activeTimeText != null) activeTimeText.setText(getString(R.string.dashboard_calculate_time));
			startActivity(ResultOperationActivity
					.createIntent(getContext(), getString(R.string.finished_brightness,
							data.getStringExtra("title")), 2));
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Paired with the unregister call in onDestroyView, so events reach this fragment only
		// while it has a view.
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.fragment_dashboard, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Undoes what onViewCreated and onCreateView set up: the timer, the EventBus subscription
		// and the battery receiver. It runs before super so that no broadcast touches views after
		// they are gone.
		refreshTimer.cancel();
		EventBus.getDefault().unregister(this);
		getActivity().unregisterReceiver(batteryReceiver);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		waveView.stopAnimation();
		// Stops a pending estimate refresh so that onFinish does not run while the fragment is
		// paused.
		countDownTimer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecks the problem banner on each resume, because the stored timestamp may have
		// changed while the fragment was away, for example after a brightness optimization.
		boolean problem = batteryLevel <= 20 & PrefsManager.getInstance().getLastTimestamp() + 3_600_000 < System.currentTimeMillis();
		if (problem){
			problemView.setVisibility(View.VISIBLE);
		} else {
			problemView.setVisibility(View.GONE);
		}
		waveView.startAnimation();
		AnalyticsLogger.logScreen(getContext());
		// Fires once, three seconds after resume. The one-second ticks do nothing, and onFinish
		// rereads brightness and recomputes both estimates from the current batteryLevel.
		countDownTimer = new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {}

			@Override
			public void onFinish() {
				screenBrightness = readScreenBrightness();
				if (screenBrightness <= 255) {
					brightnessFactor = (100 - screenBrightness / 2) / 2 * 0.01 + 1;
				} else {
					try {
						// Readings of 3500 or more reset the factor to 1. Below that the same
						// divide-by-400 formula as the receiver applies, so 3000 gives (100 − 7)/2
						// = 46 and a factor of 1.46.
						if (screenBrightness >= 3500) {
							brightnessFactor = 1;
						} else {
							int tenths = screenBrightness / 10;
							int scaledBrightness = tenths / 40;
							int halfRemainder = (100 - scaledBrightness) / 2;
							brightnessFactor = halfRemainder * 0.01 + 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				int sdkVersion = Build.VERSION.SDK_INT;
				if (sdkVersion <= Build.VERSION_CODES.M) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.1D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.1 * brightnessFactor * 0.34)));
				} else if (sdkVersion <= Build.VERSION_CODES.N) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.2D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.2 * brightnessFactor * 0.35)));
				} else if (sdkVersion <= Build.VERSION_CODES.O) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.3D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.3 * brightnessFactor * 0.36)));
				} else if (sdkVersion <= Build.VERSION_CODES.P) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.4D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.4 * brightnessFactor * 0.37)));
				} else if (sdkVersion >= Build.VERSION_CODES.Q) {
					timeText.setText(formatDuration(DashboardFragment.this, Math.round((double) (batteryCapacityMillis / 100L * (long) batteryLevel) * 1.5D * brightnessFactor)));
					activeTimeText.setText(formatDuration(DashboardFragment.this, Math.round(batteryCapacityMillis / 100L * batteryLevel * 1.5 * brightnessFactor * 0.37)));
				}
			}
		}.start();
	}

	@Override
	public void onStart() {
		super.onStart();
		// viewModel is assigned at the end of onViewCreated, which runs before onStart in the
		// fragment lifecycle.
		viewModel.setActive(true);
	}

	@Override
	public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
		// Without the write-settings permission, a snackbar offers a click listener that receives
		// this fragment.
		if (!AnalyticsLogger.hasPermission(requireContext(), PermissionType.WRITE_SETTINGS)) {
			CoordinatorLayout bulbSnackHolder = rootView.findViewById(R.id.snackField);
			AnalyticsLogger.showSnackbar(bulbSnackHolder, R.string.write_settings_hint_battery, new WriteSettingsSnackClickListener(this));
		}
		navController = Navigation.findNavController(rootView);
		((MainActivity) getActivity()).setToolbarTitle(R.string.dashboard_tv_boost);
		preferences = PrefsManager.getInstance();
		refreshTimer = new Timer();
		optimizeButton = rootView.findViewById(R.id.bSmartOptimize);
		timeText = rootView.findViewById(R.id.title_dashboard_time);
		TextView typeText = rootView.findViewById(R.id.tv_type);
		capacityText = rootView.findViewById(R.id.tv_capacity);
		highButton = rootView.findViewById(R.id.button_high);
		midButton = rootView.findViewById(R.id.button_mid);
		lowButton = rootView.findViewById(R.id.button_low);
		temperatureBar = rootView.findViewById(R.id.pb_temperature);
		voltBar = rootView.findViewById(R.id.pb_volt);
		capacityBar = rootView.findViewById(R.id.pb_capacity);
		temperatureText = rootView.findViewById(R.id.tv_temperature);
		voltText = rootView.findViewById(R.id.tv_volt);
		activeTimeText = rootView.findViewById(R.id.title_dashboard_time_active);
		problemView = rootView.findViewById(R.id.text_problem);
		arrowView = rootView.findViewById(R.id.arrow_anim);
		halfRingView = rootView.findViewById(R.id.half_ring);
		waveView = rootView.findViewById(R.id.progress_circle);
		capacityRingText = rootView.findViewById(R.id.tv_capacity_ring);

		Animation arrowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.arrow_anim);
		arrowView.setAnimation(arrowAnimation);

		// With these locales the receiver writes Fahrenheit values, so the bar maximum becomes 212
		// to fit them.
		if (Locale.getDefault().toString().equals("en_US") || Locale.getDefault().toString().equals("es_BZ") || Locale.getDefault().toString().equals("en_PW")) {
			temperatureBar.setMax(212);
		}

		if (readScreenBrightness() != 0) {
			// The current brightness is saved as a string only when the reading is nonzero.
			preferences.putString("brightness", String.valueOf(readScreenBrightness()));
			readScreenBrightness();
		}
		optimizeButton.setOnClickListener(new OptimizeClickListener(this));
		highButton.setOnClickListener(new HighClickListener(this));
		midButton.setOnClickListener(new MidClickListener(this));
		lowButton.setOnClickListener(new LowClickListener(this));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
		intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
		// BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery state
		// right away, and the views fill without waiting for a change.
		getActivity().registerReceiver(batteryReceiver, intentFilter);
		((MainActivity) getActivity()).mFirebaseAnalytics.setCurrentScreen(getActivity(), "Battery", null);

		waveView.setAnimationSpeed(100);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float widthPixels = metrics.widthPixels;
		float widthDp = widthPixels / metrics.density;
		float heightPixels = metrics.heightPixels;
		float heightDp = heightPixels / metrics.density;

		float density = getResources().getDisplayMetrics().density;
		// widthDp times density gives back the pixel width, so on a 1080 px wide screen the wave
		// is about 1080 / 1.95 + 0.5 ≈ 554 px square and the ring about 600 px square.
		int waveSize = (int) Math.round(widthDp / 1.95 * density + 0.5f);
		int ringSize = (int) Math.round(widthDp / 1.8 * density + 0.5f);
		Math.round(heightDp / 6.5 * density + 0.5f);
		ViewGroup.LayoutParams waveParams = waveView.getLayoutParams();
		ViewGroup.LayoutParams ringParams = halfRingView.getLayoutParams();

		waveParams.height = waveSize;
		waveParams.width = waveSize;
		ringParams.height = ringSize;
		ringParams.width = ringSize;

		waveView.setLayoutParams(waveParams);
		halfRingView.setLayoutParams(ringParams);
		// A "smart" argument moves from the battery destination to the regime screen. The
		// destination check keeps the navigate call from running when another destination is
		// current, and a rejected navigation is caught.
		if ((getArguments() != null && getArguments().getBoolean("smart"))) {
			try {
				if (navController.getCurrentDestination().getId() == R.id.navigation_battery) {
					AnalyticsLogger.logEvent("smart_optimize");
					navController.navigate(R.id.action_navigation_battery_to_navigation_dashboard_regime, null);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// The "optimize" argument maps to a different mode: 0 sets mode 1 (50 percent), 1 sets
		// mode 2 (10 percent), and 2 sets mode 0 (70 percent). The first check uses −1 as its
		// default, so a missing key starts nothing.
		if ((getArguments() != null && getArguments().getInt("optimize", -1) == 0)) {
			AnalyticsLogger.logEvent("ultra_mode");
			optimizeMode = 1;
			startOptimization();
		} else if ((getArguments() != null && getArguments().getInt("optimize") == 1)) {
			AnalyticsLogger.logEvent("normal_mode");
			optimizeMode = 2;
			startOptimization();
		} else if ((getArguments() != null && getArguments().getInt("optimize") == 2)) {
			optimizeMode = 0;
			startOptimization();
		}
		viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
	}

	@Subscribe
	public void onEvent(@NonNull RangePair event) {
		batteryLevel = (int) event.second.level;
		boolean problem = batteryLevel <= 20 & PrefsManager.getInstance().getLastTimestamp() + 3_600_000 < System.currentTimeMillis();
		if (problem){
			problemView.setVisibility(View.VISIBLE);
		} else {
			problemView.setVisibility(View.GONE);
		}
		if (event.second.charging) {
			timeText.setText(getString(R.string.dashboard_recharge));
			activeTimeText.setText(getString(R.string.dashboard_recharge));
		} else if (event.first.level < event.second.level) {
			timeText.setText(getString(R.string.dashboard_calculate_time));
			activeTimeText.setText(getString(R.string.dashboard_calculate_time));
		}
	}
}
