/*
 * Robolectric tests that drive the app's battery screen through AppLauncher. Each test resets the
 * app's singletons and reruns the app start, then launches MainActivity with a "type" extra. It
 * then feeds battery broadcasts, taps buttons or sets the write-settings app op, and checks views,
 * system settings, shared preferences and the result screen. Before each test a local
 * NativeAdServer is started and its base URL is handed to ApiClient through a system property,
 * while RxJavaPlugins routes io work to a TestScheduler. tearDown undoes both, and also unpauses
 * the Choreographer that run() leaves paused. The tests move time forward themselves, with
 * host.run or run(), before they check what a mode wrote.
 */
package com.dranolin.phonekeeper.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.AFApplication;
import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.host.AppLauncher;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

import org.junit.After;
import org.junit.Before;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.TimeUnit;

import app.config.remote.RemoteConfigFetcher;
import app.network.ApiClient;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import mobile.guru.app.R;
import stubs.server.NativeAdServer;

/** The battery screen and saving modes, the smart regimes: from the launch extra through BrightnessActivity to the result. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest {
    private final TestScheduler io = new TestScheduler();   // the app's Rx io work (the 46 ms ticks) on the test's clock
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server whose base URL is
     * published through ApiClient.BASE_URL_PROPERTY.
     */
    private final NativeAdServer adServer = new NativeAdServer();
    /**
     * Set by start(); battery, systemInt, onlyResultScreen and run all read it, so a test must
     * call start before any of them.
     */
    private AppLauncher host;

    @Before
    public void setUp() throws Exception {
        adServer.start(0);
        // Set ahead of newProcess(), so the app start that call triggers already runs with the
        // server's address in place; tearDown clears it again.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, adServer.getBaseUrl());
        newProcess();
        // Installed after newProcess, so only io work scheduled from here on uses the test clock,
        // and that work runs only when run() calls io.advanceTimeBy.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
    }

    @After
    public void tearDown() {
        // Both the Rx handler and the paused Choreographer are static, so without this reset they
        // would carry into the next test.
        RxJavaPlugins.reset();
        ShadowChoreographer.setPaused(false);
        adServer.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /** Each test is a new process: the app's singletons from an earlier test go, and the app's start runs again. */
    static void newProcess() {
        PrefsStore.instance = null;
        PrefsManager.instance = null;
        RemoteConfigFetcher.INSTANCE = null;
        ApiClient.instance = null;
        ((AFApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    private <T extends android.app.Activity> T start(Intent extras, Class<T> screen) throws Exception {
        // runUntil waits up to 20000 for an activity of the given class; a null result fails the
        // test, and the extra 1000 lets the screen settle before any assertions.
        host = AppLauncher.launch(extras);
        T shown = host.runUntil(screen, 20000);
        assertNotNull(shown);
        host.run(1000);
        return shown;
    }

    /**
     * Used by tests whose launch ends on MainActivity; the optimize test instead waits for
     * BrightnessActivity through the generic overload.
     */
    private MainActivity start(Intent extras) throws Exception {
        return start(extras, MainActivity.class);
    }

    /**
     * Advances the io clock and the main looper together in steps shorter than a tick, so that each 46 ms tick comes
     * on its own between animation frames, which keep the clock's pace, as on a device; then starts what the app asked
     * for.
     */
    private void run(long millis) throws Exception {
        host.run(0);
        ShadowChoreographer.setPaused(true);
        // 23 is half of the 46 ms tick, so no step can hold two ticks. For 8000 the loop takes 348
        // steps (t = 0, 23 … 7981), and the clocks end 348 * 23 = 8004 ms on, just past millis.
        for (long t = 0; t < millis; t += 23) {
            io.advanceTimeBy(23, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(23));
        }
        // Gives activities that the io work asked for, such as the result screen, time to start
        // before the test looks for them.
        host.run(200);
    }

    private static void writeSettings(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the WRITE_SETTINGS app op for this app's uid. MODE_ALLOWED lets a mode write system
        // settings, and MODE_ERRORED makes the tests expect nothing to be written.
        shadowOf(appOps).setMode("android:write_settings", Process.myUid(), app.getPackageName(), mode);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void battery(int level, int voltage, int temperature) throws Exception {
        // Only level, voltage and temperature are sent, with no scale or plugged extras, and
        // host.run(0) lets the receiver update the views before the caller asserts.
        host.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("voltage", voltage).putExtra("temperature", temperature));
        host.run(0);
    }

    private int systemInt(String name) {
        // -1 comes back when the setting was never written, which the no-write-access test checks
        // for screen_brightness.
        return Settings.System.getInt(host.app.getContentResolver(), name, -1);
    }

    private ResultOperationActivity onlyResultScreen() {
        List<ResultOperationActivity> results = host.running(ResultOperationActivity.class);
        // Counts every running ResultOperationActivity, so a mode that opens its result twice
        // fails here.
        assertEquals("the result screen opens once", 1, results.size());
        return results.get(0);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void batteryBroadcastFillsLevelVoltageAndTemperature() throws Exception {
        MainActivity main = start(new Intent().putExtra("type", 2));
        assertTrue("no optimize extra, no mode started", host.top() instanceof MainActivity);
        // Voltage is given in mV and temperature in tenths of a degree, as the expected 3.9 V and
        // 31 °C show. In Fahrenheit, 31 * 9 / 5 + 32 = 87.8 is shown as 88.
        battery(15, 3900, 310);
        assertEquals("15 %", text(main, R.id.tv_capacity_ring));
        assertEquals("the design capacity, in mAh", "1000\nmAh", text(main, R.id.tv_capacity));
        assertEquals("3.9 V", text(main, R.id.tv_volt));
        assertEquals("88 F", text(main, R.id.tv_temperature));   // 31 °C in Fahrenheit for en_US
        // At 15 % the problem text shows; the de-DE test sees it gone at 21 %.
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_problem).getVisibility());
    }

    @Test
    public void midModeWritesBrightnessAndOpensTheBatteryResult() throws Exception {
        MainActivity main = start(new Intent().putExtra("type", 2));
        // Access is granted before the tap, and rotation is set to 1 so that the mode's change to
        // 0 can be seen.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        Settings.System.putInt(host.app.getContentResolver(), "accelerometer_rotation", 1);
        main.findViewById(R.id.button_mid).performClick();
        host.run(0);
        assertTrue(host.top() instanceof BrightnessActivity);
        assertEquals(50, host.top().getIntent().getIntExtra("percent", -1));
        // The saving timestamp is stored at the tap, before any of the 8000 run has passed.
        assertTrue(host.app.getSharedPreferences("mobile.guru.app", 0).contains("PREFS_KEY_LAST_ENERGY_SAVING_TIMESTAMP"));
        // Gives the io ticks time to write brightness and rotation and to open the result screen.
        run(8000);
        assertEquals(100, systemInt("screen_brightness"));   // 50 % of 200
        assertEquals(0, systemInt("accelerometer_rotation"));
        ResultOperationActivity result = onlyResultScreen();
        assertEquals(2, result.getIntent().getIntExtra("type", -1));
        assertEquals("Battery saving mode applied", result.getIntent().getStringExtra("data"));
    }

    @Test
    public void smartButtonRegimeTapStoresItAndSetsBrightnessAndVolumes() throws Exception {
        MainActivity main = start(new Intent().putExtra("type", 2));
        // The button shows the regime list on the same MainActivity, which is why the list is
        // looked up on main.
        main.findViewById(R.id.bSmartOptimize).performClick();
        host.run(0);
        RecyclerView list = main.findViewById(R.id.listRegimes);
        assertEquals(6, list.getAdapter().getItemCount());
        // getChildAt(5) relies on all six rows being laid out, so the sixth child is the Sleep
        // regime.
        View sleep = list.getChildAt(5);
        assertEquals("Sleep", ((TextView) sleep.findViewById(R.id.txtInfo)).getText().toString());
        sleep.findViewById(R.id.background).performClick();
        // The regime id 9008 is stored at once on tap; the same id later comes back as the
        // result's type extra.
        assertEquals(9008, host.app.getSharedPreferences("mobile.guru.app", 0).getInt("PREFS_KEY_CURRENT_REGIME_ID", -1));
        run(8000);
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(20, systemInt("screen_brightness"));   // sleep: 10 %
        // Music volume is expected at 70 % of its maximum with integer division; for example, a
        // maximum of 15 gives 15 * 70 / 100 = 10.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 70 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(9008, onlyResultScreen().getIntent().getIntExtra("type", -1));
    }

    @Test
    public void serviceBatteryHistoryReachesTheScreenOverTheEventBus() throws Exception {
        // Sticky, and sent before the launch, so the app's receivers get level 50 of 100 as soon
        // as they register.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
        MainActivity main = start(new Intent().putExtra("type", 2));
        host.run(6000);   // the service's 5 s loop notes the level
        // The same reading with plugged = 1 must reach the title as "Charging" after another 6000,
        // which checks the path from the service to the screen.
        host.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100).putExtra("plugged", 1));
        host.run(6000);
        assertEquals("Charging", text(main, R.id.title_dashboard_time));
    }

    // ---- rules and error paths

    @Test
    @Config(qualifiers = "de-rDE")
    public void readingsFallBackWhenMissingAndProblemFlagWaitsAnHourAfterARegime() throws Exception {
        MainActivity main = start(new Intent().putExtra("type", 2));
        // Zero voltage and temperature count as missing, and the screen falls back to 4.0 V and 27
        // °C.
        battery(20, 0, 0);
        assertEquals("4.0 V", text(main, R.id.tv_volt));
        assertEquals("27 °C", text(main, R.id.tv_temperature));   // Celsius outside the named locales
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_problem).getVisibility());
        battery(21, 4100, 250);
        assertEquals("25 °C", text(main, R.id.tv_temperature));
        assertEquals(View.GONE, main.findViewById(R.id.text_problem).getVisibility());
        host.app.getSharedPreferences("mobile.guru.app", 0).edit()
                .putLong("PREFS_KEY_LAST_SELECTED_REGIME_TIMESTAMP", System.currentTimeMillis()).commit();
        // On its own, 10 % would show the problem text, but the regime timestamp of now stored
        // just above keeps it hidden.
        battery(10, 4100, 250);
        assertEquals(View.GONE, main.findViewById(R.id.text_problem).getVisibility());
    }

    @Test
    public void optimizeExtraStartsItsModeOnceAndWithoutWriteAccessNothingIsWrittenButTheResultOpens() throws Exception {
        // optimize = 1 sends the launch on to BrightnessActivity, so start waits for that class
        // rather than MainActivity.
        start(new Intent().putExtra("type", 2).putExtra("optimize", 1), BrightnessActivity.class);
        // Access is revoked only after the launch, so the -1 below shows the mode wrote nothing,
        // while its result screen still opens.
        writeSettings(AppOpsManager.MODE_ERRORED);
        assertEquals(10, host.top().getIntent().getIntExtra("percent", -1));   // optimize 1: the low mode
        assertEquals(2, host.top().getIntent().getIntExtra("type", -1));
        run(8000);
        assertEquals(-1, systemInt("screen_brightness"));
        assertEquals(2, onlyResultScreen().getIntent().getIntExtra("type", -1));
        // Finishing the result returns to MainActivity. Visiting the regime list and popping back
        // then checks that the optimize extra does not start the mode a second time.
        onlyResultScreen().finish();   // back on the battery screen, then to the regimes and back
        host.run(0);
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.bSmartOptimize).performClick();
        host.run(0);
        main.navController.popBackStack();
        host.run(0);
        assertTrue("the mode does not start again", host.top() instanceof MainActivity);
    }

    @Test
    public void regimeScreenWithoutWriteAccessOffersItInASnackbar() throws Exception {
        // Access is denied before the launch, so the regime screen (type 6) shows its snackbar at
        // once.
        writeSettings(AppOpsManager.MODE_ERRORED);
        MainActivity main = start(new Intent().putExtra("type", 6));
        TextView hint = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Allow changing system settings to set brightness, volume and rotation", hint.getText().toString());
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The shadow application records the started intent; the action must be the system's
        // write-settings screen.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
    }
}
