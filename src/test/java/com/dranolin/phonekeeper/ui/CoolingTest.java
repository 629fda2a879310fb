/*
 * Drives the cooling screen, which the main activity shows when launched with type 3, and checks
 * three things: the temperature text, the problem view, and the path from the Cool button through
 * the analyze screen to the result screen. The SensorFiles shadow supplies the list of sensor file
 * paths the app reads from R.array.path. That list is a static field shared by every test, so
 * setUp resets it before each launch. Harness setUp and tearDown wrap each test. The German-locale
 * test restores the US default in a finally block, because the default locale is global to the
 * JVM.
 */
package com.dranolin.phonekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.host.AppLauncher;
import com.dranolin.phonekeeper.ui.temperature.TemperatureAnalyzeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import mobile.guru.app.R;

/** The cooling screen's temperature, its problem view, and Cool through the cooling animation to the result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoolingTest.SensorFiles.class)
public class CoolingTest {

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        // Reset for every test because paths is static and would otherwise keep an earlier test's
        // temp files; a path that does not exist leaves the screen without a sensor reading.
        SensorFiles.paths = new String[]{"/no/such/sensor"};   // whatever the test machine has in /sys
    }

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    /**
     * Takes a host that is already launched, gets its main activity within a 20000 budget, then
     * runs it 1000 more so the screen's startup work settles before views are read.
     */
    static MainActivity openCooling(AppLauncher host) throws Exception {
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        host.run(1000);
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutSensorTheBatteryTemperatureShowsAndCoolRunsToTheResult() throws Exception {
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 3));
        MainActivity main = openCooling(host);
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius: 470 is 47.0 °C, and 47.0 × 9/5 + 32
        // = 116.6 °F, which is expected to show as 117F.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 470));
        host.run(100);
        assertEquals("117F", text(main, R.id.tv_temperature));     // the test host's locale is en_US
        // At 47 °C from the battery the problem view stays hidden; the sensor test shows it for a
        // value of 50.
        assertEquals(View.GONE, main.findViewById(R.id.text_problem).getVisibility());

        main.findViewById(R.id.btn_temperature_optimiz).performClick();
        // The click itself writes the timestamp, before any looper time passes, so it can be read
        // at once.
        long stored = main.getSharedPreferences("mobile.guru.app", Context.MODE_PRIVATE)
                .getLong("PREFS_KEY_LAST_COOLING_TIMESTAMP", 0);
        assertTrue(stored > 0);
        // The analyze screen must appear within 1000, and the result screen within a further 15000
        // while the cooling animation runs.
        assertNotNull(host.runUntil(TemperatureAnalyzeActivity.class, 1000));
        ResultOperationActivity result = host.runUntil(ResultOperationActivity.class, 15000);
        assertNotNull(result);
        assertEquals(3, result.getIntent().getIntExtra("type", 0));
        host.run(1000);
        assertEquals("CPU cooled down", ((TextView) result.findViewById(R.id.txt_header)).getText().toString());
    }

    @Test
    public void theFirstPlausibleSensorValueCountsAndFromFortyFiveTheProblemViewShows() throws Exception {
        File millidegrees = File.createTempFile("thermal", "temp");
        File degrees = File.createTempFile("thermal", "temp");
        Files.write(millidegrees.toPath(), "51000\n".getBytes());
        Files.write(degrees.toPath(), "50\n".getBytes());
        // The first path is missing, and the expected 50°C is the third file's value, so the
        // second file's 51000 is not the value shown.
        SensorFiles.paths = new String[]{"/no/such/sensor", millidegrees.getPath(), degrees.getPath()};
        Locale.setDefault(Locale.GERMANY);   // outside en_US, es_BZ and en_PW the screen shows Celsius
        try {
            MainActivity main = openCooling(AppLauncher.launch(new Intent().putExtra("type", 3)));
            assertEquals("50°C", text(main, R.id.tv_temperature));
            assertEquals("Can be cooled down to 40°C", text(main, R.id.desc_temperature_title));
            // 50 is at or above 45, so the problem view is visible.
            assertEquals(View.VISIBLE, main.findViewById(R.id.text_problem).getVisibility());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void runExtraStartsCoolingAtOnce() throws Exception {
        // With the run extra, cooling starts without a click; 30000 covers launch, analysis and
        // animation.
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 3).putExtra("run", true));
        assertNotNull(host.runUntil(ResultOperationActivity.class, 30000));
    }

    /** The device's sensor files (R.array.path) are replaced by files the test writes. */
    @Implements(Resources.class)
    public static class SensorFiles extends ShadowResources {
        /**
         * Static so that the shadow of every Resources object returns the same array.
         */
        static String[] paths;
        @RealObject Resources real;

        @Implementation
        protected String[] getStringArray(int id) {
            // Only R.array.path is replaced; any other id goes to the real method through the
            // reflector, whose @Direct call bypasses this shadow instead of calling it again.
            return id == R.array.path ? paths : reflector(Real.class, real).getStringArray(id);
        }

        @ForType(Resources.class)
        interface Real {
            @Direct
            String[] getStringArray(int id);
        }
    }
}
