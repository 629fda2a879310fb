/*
 * Drives the boost from start to finish: each test launches the app with AppLauncher and either
 * clicks the home screen's Optimize button or passes launch extras. The fake clock then runs until
 * ResultOperationActivity is on top, after which the tests inspect the boost activity, the result
 * screen's texts and list, the tip's navigation, and the home view model's subscription.
 * Harness.setUp runs before each test and Harness.tearDown after it. Callbacks records every
 * created activity, so a test can reach RocketActivity after it has finished and left
 * AppLauncher's list.
 */
package com.dranolin.phonekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.host.AppLauncher;
import com.dranolin.phonekeeper.ui.rocket.RocketActivity;
import com.dranolin.phonekeeper.ui.rocket.RocketFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

/** The home screen's Optimize runs the boost animation through to the result screen; a tip there leads on. */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; tearDown below runs after each.
        Harness.setUp();
    }

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    /** Installs a user app and takes usage access away, so the result screen lists every user app. */
    static void installNotesWithoutUsageAccess() {
        // Unlike TestApps.install, this package gets only a label and no signature, icon or
        // launcher activity.
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.demo.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        // MODE_IGNORED for GET_USAGE_STATS on this app's uid is what removes usage access.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    @Test
    public void optimizeOnTheHomeScreenBoostsAndOpensTheResultWithTheUserApps() throws Exception {
        installNotesWithoutUsageAccess();
        List<Activity> created = new ArrayList<>();
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Callbacks(created));
        AppLauncher host = AppLauncher.launch(null);
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        // One more second so the home screen is settled before the click.
        host.run(1000);

        main.findViewById(R.id.btn_rocket_optimiz).performClick();
        ResultOperationActivity result = host.runUntil(ResultOperationActivity.class, 15000);
        assertNotNull(result);
        RocketActivity rocket = null;
        // If more than one RocketActivity was created, the last one is kept.
        for (Activity a : created) if (a instanceof RocketActivity) rocket = (RocketActivity) a;
        // The boost reached 100 % and set RESULT_OK before it finished.
        assertEquals("100 %", rocket.progressView.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(rocket).getResultCode());
        // The result screen is opened with type 1.
        assertEquals(1, result.getIntent().getIntExtra("type", 0));
        // One more second lets the result screen fill its texts and app list.
        host.run(1000);
        assertEquals("Memory optimized", ((TextView) result.findViewById(R.id.txt_header)).getText().toString());
        // The count is 1 because Notes is the only user app installed, and the first row shows its
        // label.
        assertEquals("Running apps: 1", ((TextView) result.findViewById(R.id.count_apps)).getText().toString());
        assertEquals("Notes", ((TextView) result.appsRecycler.getChildAt(0).findViewById(R.id.txtNameApp)).getText().toString());

        result.findViewById(R.id.btn_mem_clean).performClick();   // the junk tip opens the cleaner
        // One second of fake time lets the tip start MainActivity and navigate it.
        host.run(1000);
        // The tip's target is whatever MainActivity is now on top of AppLauncher's stack.
        MainActivity tipTarget = (MainActivity) host.top();
        assertEquals(R.id.navigation_cleaner,
                Navigation.findNavController(tipTarget, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void theHomeScreensToolChecksStopWhileTheBoostCoversIt() throws Exception {
        AppLauncher host = AppLauncher.launch(null);
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        host.run(1000);
        // The home fragment is the first child fragment of the nav host.
        RocketFragment home = (RocketFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
        // The subscription is captured before the boost so it can be compared after the return to
        // home.
        Disposable checks = home.viewModel.updateSubscription;
        main.findViewById(R.id.btn_rocket_optimiz).performClick();
        assertNotNull(host.runUntil(ResultOperationActivity.class, 15000));   // home resumed between the two
        // The checks were disposed while the boost covered home, and a new subscription replaced
        // them when home resumed.
        assertTrue(checks.isDisposed());
        assertNotSame("the return to home started them again", checks, home.viewModel.updateSubscription);
    }

    @Test
    public void runExtraStartsTheBoostAtOnce() throws Exception {
        // Type 1 together with run true starts the boost without a click; 30000 ms covers the
        // splash plus the boost.
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 1).putExtra("run", true));
        assertNotNull(host.runUntil(ResultOperationActivity.class, 30000));
    }

    /**
     * Only onActivityCreated records anything; every other callback is deliberately empty.
     */
    static final class Callbacks implements Application.ActivityLifecycleCallbacks {
        final List<Activity> created;

        Callbacks(List<Activity> created) {
            this.created = created;
        }

        @Override public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }
}
