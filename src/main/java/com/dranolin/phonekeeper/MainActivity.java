/*
 * Hosts the app's navigation graph behind a toolbar, side drawer and bottom banner ad, and routes
 * each way in to a destination: launch extras through navigateByType, view-model screen events
 * through navigateToScreen, and taps through listener objects that hold this activity. On each
 * resume the toolbar warning button is reset for the current destination's missing permission.
 * Tapping it leads to onOptionSelected, whose location request ends in a Wi-Fi scan that rebuilds
 * the stored safe-network set. The banner is built only for non-premium users and torn down once
 * premium is seen.
 */
package com.dranolin.phonekeeper;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranolin.phonekeeper.services.ForegroundService;
import com.dranolin.phonekeeper.ui.locker.recover.KeyRecoveryActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultDescriptionActivity;
import com.dranolin.phonekeeper.ui.splash.SplashActivity;
import com.yandex.metrica.YandexMetrica;


import app.ui.main.AnimationStarter;
import app.ui.main.BackButtonListener;
import app.ui.main.BackIconClickListener;
import app.ui.main.CloseDrawerListener;
import app.ui.main.NavDestinationListener;
import app.ui.main.NavigationItemListener;
import app.ui.main.OpenDrawerListener;
import app.ui.main.OpenSubscriptionListener;
import app.ui.main.ScreenStateObserver;
import app.ui.main.ShowPermissionDialogListener;
import app.ui.main.SubscriptionStateObserver;
import app.analytics.AnalyticsLogger;
import app.analytics.DismissListener;
import app.analytics.EventTracker;
import app.analytics.InterstitialController;
import app.analytics.Trackable;
import app.ui.main.analytics.startup.StartupInitializer;
import app.base.activity.BaseActivity2;
import app.tools.AdIds;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.ui.dialogs.RateDialog;
import app.ui.dialogs.SubscriptionReminderDialog;
import app.cleaner.ViewUtils;
import app.cleaner.permission.PermissionType;
import app.permission.PermissionDialogFragment;
import app.progress.LoadingDialogHelper;
import app.result.billing.MainActivityViewModel;
import app.result.billing.state.BillingState;
import app.result.billing.contract.MainViewModel;
import app.result.billing.event.DortaNorEvent;

import java.util.List;
import java.util.Set;

import mobile.guru.app.R;

/**
 * Implements PermissionDialogListener, whose onOptionSelected receives the option code chosen in a
 * PermissionDialogFragment and turns it into a settings page or a runtime request.
 */
public class MainActivity extends BaseActivity2 implements PermissionDialogFragment.PermissionDialogListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    public FirebaseAnalytics mFirebaseAnalytics;
    public NavController navController;
    public Toolbar toolbar;
    public ImageButton toolbarButton;
    public ImageButton buttonAd;
    public ImageButton menuButton;
    public TextView toolbarTitle;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public FrameLayout adContainer;
    /**
     * Set in onCreate only for non-premium users and reset to null by destroyAdView, so every
     * other user of it checks for null first.
     */
    public volatile AdView adView;
    /**
     * Filled in onCreate only after the splash check passes; onResume reads isPremium from it on
     * every resume.
     */
    public PrefsManager repository;
    public ViewGroup container;
    public LoadingDialogHelper loadingHelper;
    public ImageView backButton;
    public MainViewModel viewModel;
    /**
     * Set by startShakeAnimation; a finished shake is replayed only while this is true and the
     * toolbar button is still visible.
     */
    public boolean shaking = false;
    /**
     * Both observers are kept in fields and registered with lifecycle-bound observe calls in
     * onCreate, so they stop receiving updates when this activity is destroyed.
     */
    public Observer<DortaNorEvent> screenStateObserver;
    public Observer<BillingState> eventObserver;

    /**
     * With CLEAR_TOP, any activities above an existing MainActivity in the task are finished when
     * this intent is started.
     */
    public static Intent createIntent(final Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Reordering the DortaNorEvent constants silently changes where each event leads. Ordinals 1
     * to 8 and any above 17 fall to default and do nothing, ordinals 10 and 14 both open the
     * battery screen, and ordinal 0 shows a dialog instead of navigating.
     */
    public final void navigateToScreen(final DortaNorEvent screen) {
        // Screens are matched by their position in DortaNorEvent
        switch (screen.ordinal()) {
            case 0:
                Log.d(TAG, "showDialogSubscriptionReminder: start");
                final SubscriptionReminderDialog dialog = new SubscriptionReminderDialog(this);
                dialog.show();
                break;
            case 9:
                navController.navigate(R.id.action_global_navigation_dashboard_regime, null);
                break;
            case 10:
            case 14:
                navController.navigate(R.id.navigation_battery, null);
                break;
            case 11:
                navController.navigate(R.id.navigation_term, null);
                break;
            case 12:
                navController.navigate(R.id.navigation_cleaner, null);
                break;
            case 13:
                navController.navigate(R.id.navigation_antivirus, null);
                break;
            case 15:
                navController.navigate(R.id.navigation_apps, null);
                break;
            case 16:
                navController.navigate(R.id.navigation_app_locker, null);
                break;
            case 17:
                navController.navigate(R.id.navigation_trash, null);
                break;
            default:
                break;
        }
    }

    /**
     * Called from onResume with the activity's own controller, so the button is rechecked each
     * time the user returns, for example after granting a permission in system settings. The label
     * checks run in order, and the first match wins.
     */
    public final void updateToolbarButton(final NavController navController) {
        // The screen is recognised by comparing the current destination's label against these
        // titles, so renaming a string resource changes which branch runs. Every permission branch
        // follows the same rule: when granted, the button is hidden and not clickable; when
        // missing, it is shown, clickable and shaking. A destination that matches no branch leaves
        // the button as it was.
        if (navController.getCurrentDestination().getLabel().equals(getString(R.string.notification_title_1))) {
            if (AnalyticsLogger.hasUsageStatsPermission(this)) {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon2));
                this.toolbarButton.setClickable(false);
                this.toolbarButton.setVisibility(View.GONE);
            } else {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon));
                this.toolbarButton.setClickable(true);
                this.toolbarButton.setVisibility(View.VISIBLE);
                startShakeAnimation();
            }

        } else if (navController.getCurrentDestination().getLabel().equals(getString(R.string.dashboard_tv_boost))
                |navController.getCurrentDestination().getLabel().equals("DashboardRegime")) {

            // Boost and the literal "DashboardRegime" label both need the write-settings
            // permission, read with Settings.System.canWrite; the single bar ORs the two label
            // checks.
            if (Settings.System.canWrite(this)) {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon2));
                this.toolbarButton.setClickable(false);
                this.toolbarButton.setVisibility(View.GONE);
            } else {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon));
                this.toolbarButton.setClickable(true);
                this.toolbarButton.setVisibility(View.VISIBLE);
                startShakeAnimation();
            }
        } else if (navController.getCurrentDestination().getLabel().equals(getString(R.string.temperature_tv_boost))) {

            // Temperature uses the same write-settings check as boost.
            if (Settings.System.canWrite(this)) {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon2));
                this.toolbarButton.setClickable(false);
                this.toolbarButton.setVisibility(View.GONE);
            } else {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon));
                this.toolbarButton.setClickable(true);
                this.toolbarButton.setVisibility(View.VISIBLE);
                startShakeAnimation();
            }

        } else if (navController.getCurrentDestination().getLabel().equals(getString(R.string.apps_tv_boost))) {

            // Apps reads the usage-stats app-op directly instead of going through AnalyticsLogger;
            // only MODE_ALLOWED counts as granted, so MODE_DEFAULT still shows the button.
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                    android.os.Process.myUid(), getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;

            if (granted) {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon2));
                this.toolbarButton.setClickable(false);
                this.toolbarButton.setVisibility(View.GONE);
            } else {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon));
                this.toolbarButton.setClickable(true);
                this.toolbarButton.setVisibility(View.VISIBLE);
                startShakeAnimation();
            }
        } else if (navController.getCurrentDestination().getLabel().equals(getString(R.string.buttons_settings))) {

            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // Settings needs Do Not Disturb access, which NotificationManager reports as
            // notification policy access.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon2));
                this.toolbarButton.setClickable(false);
                this.toolbarButton.setVisibility(View.GONE);
            } else {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon));
                this.toolbarButton.setClickable(true);
                this.toolbarButton.setVisibility(View.VISIBLE);
                startShakeAnimation();
            }
        } else if (navController.getCurrentDestination().getLabel().equals("VpnFragment")) {

            // The VPN destination is matched by its literal label rather than a string resource,
            // and it needs fine location.
            final boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            if (granted) {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon2));
                this.toolbarButton.setClickable(false);
                this.toolbarButton.setVisibility(View.GONE);
            } else {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon));
                this.toolbarButton.setClickable(true);
                this.toolbarButton.setVisibility(View.VISIBLE);
                startShakeAnimation();
            }
        } else if (navController.getCurrentDestination().getLabel().equals(getString(R.string.cleaner_title))) {

            // Cleaner needs both external-storage permissions; if either one is missing, the
            // button shows.
            final boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if (granted) {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon2));
                this.toolbarButton.setClickable(false);
                this.toolbarButton.setVisibility(View.GONE);
            } else {
                this.toolbarButton.setImageDrawable(getDrawable(R.drawable.alert_icon));
                this.toolbarButton.setClickable(true);
                this.toolbarButton.setVisibility(View.VISIBLE);
                startShakeAnimation();
            }
        } else if (navController.getCurrentDestination().getLabel().equals(getString(R.string.tools_title))) {

            // Tools, app locker and antivirus never show the button: their branches only hide it
            // and start no shake.
            this.toolbarButton.setVisibility(View.GONE);
        } else if (navController.getCurrentDestination().getLabel().equals(getString(R.string.label_app_locker))) {

            ViewUtils.setVisible(this.toolbarButton, false);
        } else if (navController.getCurrentDestination().getLabel().equals(getString(R.string.antivirus_title))) {

            this.toolbarButton.setClickable(false);
            this.toolbarButton.setVisibility(View.GONE);
        }
    }

    /**
     * Types 1 to 5 and 50 pass bundle on as destination arguments, while 6 to 8 pass null. bundle
     * must not be null because it is logged with toString first. onCreate can call this twice,
     * once for "type" and once for "from_notification".
     */
    public void navigateByType(final int type, final Bundle bundle) {
        Log.i("123", "bundle " + bundle.toString());
        // "from_toolbar" is read from the activity's own intent, not from bundle, and only adds an
        // analytics event; types 7, 8, 50, 1002 and 1008 log none.
        final boolean fromToolbar = getIntent().getBooleanExtra("from_toolbar", false);
        switch (type) {
            case 1:
                if (fromToolbar)
                    AnalyticsLogger.logEvent("toolbar_boost");
                navController.navigate(R.id.navigation_rocket_new, bundle);
                break;
            case 2:
                if (fromToolbar)
                    AnalyticsLogger.logEvent("toolbar_battery");
                navController.navigate(R.id.navigation_battery, bundle);
                break;
            case 3:
                if (fromToolbar)
                    AnalyticsLogger.logEvent("toolbar_cooling");
                navController.navigate(R.id.navigation_term, bundle);
                break;
            case 4:
                if (fromToolbar)
                    AnalyticsLogger.logEvent("toolbar_programs");
                navController.navigate(R.id.navigation_apps, bundle);
                break;
            case 5:
                if (fromToolbar)
                    AnalyticsLogger.logEvent("toolbar_settings");
                navController.navigate(R.id.navigation_trash, bundle);
                break;
            case 6:
                if (fromToolbar)
                    AnalyticsLogger.logEvent("smart_toolbar");
                navController.navigate(R.id.action_global_navigation_dashboard_regime, null);
                break;
            case 7:
                navController.navigate(R.id.navigation_cleaner, null);
                break;

            case 8:
                // A notification launch with a package name opens that package's description
                // directly; without one (the weekly scan reminder) the antivirus screen opens.
                if (this.getIntent().getBooleanExtra(
                        "KEY_NOTIFICATION_SOURCE", false) && this.getIntent().hasExtra("KEY_PACKAGE_NAME")) {

                    // getStringExtra returns null when the key holds a non-string value, and in
                    // that case nothing opens at all.
                    String packageName = this.getIntent().getStringExtra("KEY_PACKAGE_NAME");
                    if (packageName != null) {
                        Intent intentDescription = new Intent(
                                MainActivity.this,
                                SecurityResultDescriptionActivity.class
                        );
                        intentDescription.putExtra("package_name", packageName);
                        intentDescription.putExtra("count_scanning_app", 0);
                        startActivity(intentDescription);
                    }
                } else {
                    navController.navigate(R.id.navigation_antivirus, null);
                }
                break;

            case 50:
                navController.navigate(R.id.navigation_apps, bundle);
                break;

            case 1002:
                // Reuses the view-model screen routing, so this type behaves exactly like the
                // SCREEN_OPTIMIZATION event.
                navigateToScreen(DortaNorEvent.SCREEN_OPTIMIZATION);
                break;
            // "forgot key" from the unlock dialog
            case 1008:
                startActivity(new Intent(this, KeyRecoveryActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * The banner is detached from its container before it is destroyed, so the container never
     * holds a destroyed view. A second call finds adView null and only repeats the detach. Called
     * from onDestroy, from onResume for premium users and after a successful purchase.
     */
    public void destroyAdView() {
        Log.d(TAG, "removeAllViewsFromContainerBelow: start");
        if (adContainer != null) {
            adContainer.removeView(adView);
        }
        if (adView != null) {
            Log.d(TAG, "removeAdaptiveBanner: start");
            adView.removeAllViews();
            // Destroys the banner's ad controller
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Takes a string resource id; setSelected(true) is what TextView needs to scroll a marquee
     * ellipsize, if the layout sets one.
     */
    public void setToolbarTitle(final int toolbarTitle) {
        this.toolbarTitle.setText(toolbarTitle);
        this.toolbarTitle.setSelected(true);
    }

    /**
     * Codes 1 and 4 open usage access through AnalyticsLogger, 2 and 3 this app's write-settings
     * page, 5 the Do Not Disturb access page, 6 a runtime location request and 7 a storage
     * request; other codes do nothing. A settings page the device lacks raises
     * ActivityNotFoundException, which becomes a not-supported toast.
     */
    @Override
    public void onOptionSelected(final int permission) {
        switch (permission) {
            case 1:
            case 4:
                AnalyticsLogger.logEvent("spec_access");
                AnalyticsLogger.requestPermission(this, PermissionType.USAGE_STATS);
                break;

            case 2:
            case 3:
                try {
                    AnalyticsLogger.logEvent("settings_access");
                    // The package: URI opens the write-settings toggle for this app instead of the
                    // list of all apps; on return, onResume rechecks the grant.
                    final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
                }

                break;

            case 5:
                AnalyticsLogger.logEvent("sound_access");
                try {
                    startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
                }
                break;

            case 6:
                // onRequestPermissionsResult looks for request code 100 to continue into the
                // location settings step.
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        100);
                break;

            case 7: {
                // Request code 300 is validated before the request is sent; the outcome shows in
                // the button recheck on the next onResume.
                final String[] storagePermissions = {
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "android.permission.CLEAR_APP_CACHE",
                        "android.permission.DELETE_CACHE_FILES"};
                validateRequestPermissionsRequestCode(300);
                requestPermissions(storagePermissions, 300);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Request 555 with RESULT_OK (-1) hides the ad button, shows a success snackbar anchored above
     * the banner container and tears the banner down. Request 125, the return from location
     * settings, sorts nearby Wi-Fi networks into the stored safe-SSID set. super runs last for
     * every request code.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        if (requestCode == 555) {
            if (resultCode == -1) {
                buttonAd.setVisibility(View.GONE);
                final Snackbar snackbar = Snackbar.make(container, R.string.success_buy, Snackbar.LENGTH_LONG);
                snackbar.setAnchorView(adContainer);
                snackbar.show();
                destroyAdView();
                ViewUtils.setVisible(adContainer, false);
            }
        } else if (requestCode == 125) {
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final PrefsManager store = PrefsManager.getInstance();
            boolean isAutoProtectScanIsDone = false;

            // getScanResults returns the results of the last system scan rather than starting a
            // new one, and both values are read once for the whole pass.
            final List<ScanResult> scanResults = wifiManager.getScanResults();
            // getSSID can wrap the name in double quotes, which is why the matches below use
            // contains rather than equals.
            final String currentSsid = wifiManager.getConnectionInfo().getSSID();

            if (!((PrefsStore) store.prefsReadable).sharedPreferences.getString("PREFS_KEY_SAFE_SSID_CURRENT", "").contains(currentSsid)) {
                // A connected network already in the safe set is just recorded as current, with no
                // pass over the scan results.
                if (!store.getSafeSsids().isEmpty()) {
                    isAutoProtectScanIsDone = store.getSafeSsids().contains(currentSsid);
                }

                if (isAutoProtectScanIsDone) {
                    store.setSafeSsidCurrent(currentSsid);

                } else if (scanResults != null) {
                    boolean connectedNetworkFound = false;

                    // Each WPA2 network is added to the safe set and the set is written back. The
                    // pass stops at the first WPA2 result whose SSID the connected name contains.
                    // Each other network is removed from the set, and it clears the stored current
                    // SSID when that value contains its name. Example: results Home (WPA2) then
                    // Cafe (open) while connected to "Home": Home is added, the loop breaks, and
                    // Cafe is never visited.
                    for (final ScanResult scanResult : scanResults) {
                        if (scanResult.capabilities.contains("WPA2")) {
                            final Set<String> safeSsids = store.getSafeSsids();
                            safeSsids.add(scanResult.SSID);
                            ((PrefsStore) store.prefsReadable).setSafeSsidSet(safeSsids);

                            if (currentSsid.contains(scanResult.SSID)) {
                                connectedNetworkFound = true;
                                break;
                            }
                        } else {

                            if (((PrefsStore) store.prefsReadable).sharedPreferences.getString("PREFS_KEY_SAFE_SSID_CURRENT", "").contains(scanResult.SSID)) {
                                store.setSafeSsidCurrent("");
                            }
                            final Set<String> safeSsids = store.getSafeSsids();
                            if (safeSsids.remove(scanResult.SSID)) {
                                ((PrefsStore) store.prefsReadable).setSafeSsidSet(safeSsids);
                            }
                        }
                    }
                    // The current network is only stored when the scan was not ended by a secured match
                    if (!connectedNetworkFound) {
                        store.setSafeSsidCurrent(currentSsid);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Back never calls super. When no rate controller is returned, back goes on as usual.
        final DismissListener listener = new AdDismissCallback() {
            @Override
            public void onFinished() {
                getOnBackPressedDispatcher().onBackPressed();
            }
        };
        // Hands the rate dialog this activity; the empty braces make an anonymous subclass that
        // changes nothing.
        final Trackable promptCallback = new PromptCallback(this) {
        };

        // When EVENT_RATE yields a controller, it gets the listener and the rate dialog, and
        // showIfDue decides whether the dialog appears. The back step itself is left to the
        // listener's onFinished.
        final InterstitialController interstitial = AFApplication.instance.eventDispatcher.load(EventTracker.EventType.EVENT_RATE);
        if (interstitial != null) {
            interstitial.listener = listener;
            final RateDialog rateDialog = new RateDialog(this, interstitial);
            rateDialog.callback = promptCallback;
            interstitial.showIfDue(rateDialog, false);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_drawerlayout);
        Log.d(TAG, "onCreate: start");
        // finish() does not end onCreate, so the second check returns before any field below is
        // set, and this intent's extras are copied over for the splash screen.
        if (!SplashActivity.started) {
            final Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        }

        if (!SplashActivity.started) {
            return;
        }

        repository = PrefsManager.getInstance();

        StartupInitializer.initialize(this);

        loadingHelper = new LoadingDialogHelper(this);

        container = findViewById(R.id.container);

        // Resolve the NavController attached to the nav host view
        final View navHostView;
        // requireViewById exists only from API 28; the older branch throws the same kind of
        // exception when the id is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            navHostView = requireViewById(R.id.nav_host_fragment);
        } else {
            navHostView = findViewById(R.id.nav_host_fragment);
            if (navHostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        final NavController foundController = Navigation.findNavController(navHostView);
        if (foundController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on " + R.id.nav_host_fragment);
        }
        navController = foundController;

        toolbar = findViewById(R.id.toolbar);
        toolbarButton = findViewById(R.id.btn_toolbar);
        buttonAd = findViewById(R.id.btn_ad);
        menuButton = findViewById(R.id.btn_menu);
        this.toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view_drawer);

        // The subscription button starts visible; onResume hides it for premium users, and so does
        // a successful purchase result.
        buttonAd.setVisibility(View.VISIBLE);
        setActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        getActionBar().setDisplayShowTitleEnabled(false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        toolbarButton.setOnClickListener(new ShowPermissionDialogListener(this));
        buttonAd.setOnClickListener(new OpenSubscriptionListener(this));
        menuButton.setOnClickListener(new OpenDrawerListener(this));
        final View headerView = navigationView.getHeaderView(0).findViewById(R.id.bClose);
        headerView.setOnClickListener(new CloseDrawerListener(this));

        // Report the current destination right away, then register for later changes
        final NavDestinationListener destinationListener = new NavDestinationListener(this);
        navController.addOnDestinationChangedListener(destinationListener);

        // The foreground service start is best effort: any Throwable, such as a background start
        // restriction, is swallowed so screen setup continues. From API 26 the service is started
        // through startForegroundService.
        try {

            final Intent serviceIntent = new Intent(getApplicationContext(),
                    ForegroundService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } catch (Throwable ignored) {
        }

        // A positive "type" extra is copied with "run", "smart" and "optimize" (default -1) into
        // the arguments; 0 or a missing extra skips routing.
        final int type = getIntent().getIntExtra("type", 0);
        if (type > 0) {
            Log.d(TAG, "onCreate: type: " + type);
            final Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putBoolean("run", getIntent().getBooleanExtra("run", false));
            bundle.putBoolean("smart", getIntent().getBooleanExtra("smart", false));
            bundle.putInt("optimize", getIntent().getIntExtra("optimize", -1));
            navigateByType(type, bundle);
        }
        // A positive "from_notification" value routes the same way with only the type in the
        // bundle; when both extras are set, two navigations run in order.
        final int fromNotification = getIntent().getIntExtra("from_notification", 0);
        if (fromNotification > 0) {
            final Bundle bundle = new Bundle();
            bundle.putInt("type", fromNotification);
            navigateByType(fromNotification, bundle);
        }
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));

        adContainer = findViewById(R.id.activityMainFlContainerAdaptiveBannerBelowBottomBar);

        this.backButton = findViewById(R.id.activityMainIvButtonBack);
        this.backButton.setOnClickListener(new BackIconClickListener(this));


        // Screen events go to ScreenStateObserver and subscription state goes to
        // SubscriptionStateObserver; handleIntent runs after both are registered.
        final MainViewModel viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        this.viewModel = viewModel;
        this.screenStateObserver = new ScreenStateObserver(this);
        this.eventObserver = new SubscriptionStateObserver(this);
        viewModel.getScreenEvents().observe(this, this.screenStateObserver);
        viewModel.getSubscriptionState().observe(this, this.eventObserver);
        viewModel.handleIntent(getIntent());

        // Premium users never get an adView, so later destroyAdView calls have nothing to tear
        // down for them.
        if (!repository.isPremium()) {
            ViewUtils.setVisible(adContainer, true);

            adView = new AdView(this);
            Log.d(AdIds.TAG, "getBannerAdId: " + AdIds.bannerAdId);
            adView.setAdUnitId(AdIds.bannerAdId);

            // Anchored adaptive banner size for the screen width
            final Display defaultDisplay = getWindowManager().getDefaultDisplay();
            final DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
            // adWidth is the screen width in dp: for example, 1080 px at density 2.625 gives 411.
            final int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            // Resources come from the application context when there is one, otherwise from the
            // activity; a null at any step below leaves screenHeight unset.
            final Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
            // The value -1 means no display metrics or configuration were available. In that case
            // the height calculation is skipped and the fixed AdSize.INVALID is used.
            int screenHeight = -1;
            if (resources != null) {
                final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    final Configuration configuration = resources.getConfiguration();
                    if (configuration != null) {
                        final int orientation = configuration.orientation;
                        // The size follows the current orientation, so the height branch is always taken
                        if (orientation == orientation) {
                            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                        } else {
                            screenHeight = Math.round(displayMetrics.widthPixels / displayMetrics.density);
                        }
                    }
                }
            }
            final AdSize adaptiveSize;
            // The height is capped at 15% of the screen height and at 90 dp, then floored at 50.
            // Example: adWidth 411 and screenHeight 846 give maxHeight min(90, 127) = 90; 411 is
            // not above 432, so bannerHeight = round(411 / 320 * 50) = 64, and the size is 411 x
            // 64.
            if (screenHeight == -1) {
                adaptiveSize = AdSize.INVALID;
            } else {
                final int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                final int bannerHeight;
                // Widths above 655 scale the 728x90 shape, 527 to 632 the 468x60 shape, and 432 or
                // less the 320x50 shape; 633 to 655 and 433 to 526 get fixed heights of 81 and 68.
                // An 800 dp width gives round(98.9) = 99, which the cap cuts to 90.
                if (adWidth > 655) {
                    bannerHeight = Math.round((adWidth / 728.0F) * 90.0F);
                } else if (adWidth > 632) {
                    bannerHeight = 81;
                } else if (adWidth > 526) {
                    bannerHeight = Math.round((adWidth / 468.0F) * 60.0F);
                } else if (adWidth > 432) {
                    bannerHeight = 68;
                } else {
                    bannerHeight = Math.round((adWidth / 320.0F) * 50.0F);
                }
                // Math.max runs last, so on a short screen the 50 dp floor beats the 15% cap:
                // screenHeight 300 gives maxHeight 45, yet the height is 50.
                adaptiveSize = new AdSize(adWidth, Math.max(Math.min(bannerHeight, maxHeight), 50));
            }
            adView.setAdSize(adaptiveSize);

            // The view model's billing client also serves as the banner's AdListener.
            adView.setAdListener(viewModel.getBillingClient());
            // The container is given the banner's pixel height, so the layout reserves that space
            // before the ad has loaded.
            final int adaptiveBannerHeight = adView.getAdSize().getHeightInPixels(this);

            if (adContainer != null) {
                adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adaptiveBannerHeight));
            }

            Log.d(TAG, "addViewToAdContainer: start");
            adContainer.addView(adView);

            Log.d(TAG, "showAdaptiveBanner: start");
            final AdRequest.Builder requestBuilder = new AdRequest.Builder();
            final AdRequest adRequest = requestBuilder.build();
            adView.loadAd(adRequest);
        }

    }

    /**
     * Closes any showing loading dialog and releases the banner, then hides its container before
     * the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        dismissLoading();
        destroyAdView();
        ViewUtils.setVisible(adContainer, false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the metrics session pauses, and so does the banner if one exists.
        YandexMetrica.getReporter(getApplicationContext(), "YOUR_APPMETRICA_API_KEY").pauseSession();
        if (adView != null) {
            // Pauses the banner's ad controller
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Only the first grant result is read, which fits the single-permission location request sent
     * with code 100. A granted location request opens the system location settings with code 125,
     * whose return starts the Wi-Fi pass in onActivityResult. An empty result array from an
     * interrupted request does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        if (grantResults.length > 0) {
            final boolean permissionGranted =
                    grantResults[0] == PackageManager.PERMISSION_GRANTED;
            final boolean isLocationRequest = requestCode == 100;
            if (isLocationRequest & permissionGranted) {
                startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 125);
            }
        }
    }

    /**
     * Premium is rechecked on every resume, so a purchase made elsewhere removes the banner and ad
     * button here; for everyone else an existing banner is resumed. Purchases are then queried
     * again through the view model.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: start");

        if (repository.isPremium()) {
            if (repository.isPremium()) {
                destroyAdView();
                ViewUtils.setVisible(adContainer, false);

                if (buttonAd != null) {
                    buttonAd.setVisibility(View.GONE);
                }
            }
        } else {
            if (adView != null) {
                // Resumes the banner's ad controller
                adView.resume();
            }
        }
        // Runs on every resume, so the shake loop starts again whenever the current screen still
        // lacks its permission.
        updateToolbarButton(navController);

        YandexMetrica.getReporter(getApplicationContext(), "YOUR_APPMETRICA_API_KEY").resumeSession();
        viewModel.queryPurchases();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: start");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each call starts a fresh shake. When a run ends, AnimationStarter is posted 2000 ms later to
     * replay it, but the check is made only at the end of each run, so the loop stops at the first
     * run that ends with the button hidden.
     */
    public final void startShakeAnimation() {
        shaking = true;
        final Animation.AnimationListener animationListener = new ToolbarAnimationListener(this) {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The single & evaluates both sides; if either is false, no replay is posted.
                if (shaking & (toolbarButton.getVisibility() == View.VISIBLE)) {
                    new Handler().postDelayed(
                            new AnimationStarter(this, animation), 2000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
        anim.setAnimationListener(animationListener);
        toolbarButton.startAnimation(anim);
    }

    /**
     * Cancels the loading dialog only when it is showing and its activity is not finishing; any
     * exception from the dialog is swallowed, so onDestroy goes on.
     */
    public void dismissLoading() {
        if (loadingHelper != null) {
            try {
                final ProgressDialog progressDialog = loadingHelper.progressDialog;
                if (progressDialog != null && progressDialog.isShowing() && !loadingHelper.activity.isFinishing()) {
                    loadingHelper.progressDialog.cancel();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Told when the rate prompt was not shown, so that back goes on as usual.
     */
    public abstract class AdDismissCallback implements DismissListener {
        /**
         * onBackPressed implements this to hand the back press to the activity's
         * OnBackPressedDispatcher.
         */
        public abstract void onFinished();
    }

    /**
     * Hands the rate and review dialogs the activity they open their screens from.
     */
    public static class PromptCallback implements Trackable {
        public final ComponentActivity activity;

        public PromptCallback(final ComponentActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Listener of the toolbar button's shake; AnimationStarter replays the shake through it.
     */
    public abstract static class ToolbarAnimationListener implements Animation.AnimationListener {
        public final MainActivity activity;

        public ToolbarAnimationListener(final MainActivity activity) {
            this.activity = activity;
        }
    }
}
