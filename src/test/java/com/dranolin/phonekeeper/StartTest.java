/*
 * Launches the app through AppLauncher, waits for MainActivity to take over from the splash, then
 * checks where the start landed by reading the nav host's current destination or the home tools
 * RecyclerView. The package-private helpers start and destination hold the common
 * launch-and-inspect steps, and each test passes its own launch extras or none.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.host.AppLauncher;
import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobile.guru.app.R;

/** The launcher start through the splash, the launch extras' routing and the home screen's tools grid. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs the fake clock until MainActivity is on top, for at most 20000 ms, then one more second
     * so the navigation graph and home fragment finish their posted work before any assertion.
     */
    static MainActivity start(Intent extras) throws Exception {
        AppLauncher host = AppLauncher.launch(extras);
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        assertNotNull("the splash hands over to MainActivity", main);
        host.run(1000);
        return main;
    }

    /**
     * Reads the id of the current destination of the controller bound to nav_host_fragment, so
     * tests can compare it with navigation ids.
     */
    static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void launcherStartEndsOnTheHomeScreenWithItsToolsGrid() throws Exception {
        MainActivity main = start(null);
        assertTrue(SplashActivity.started);
        assertEquals(R.id.navigation_rocket_new, destination(main));
        RecyclerView tools = main.findViewById(R.id.fragmentRocketNewRvTools);
        assertTrue(tools.getAdapter().getItemCount() > 0);
    }

    @Test
    public void launchExtraTypeTwoOpensTheBatteryScreen() throws Exception {
        // The launch extra "type" set to 2 is routed straight to the battery destination instead
        // of the home screen.
        MainActivity main = start(new Intent().putExtra("type", 2));
        assertEquals(R.id.navigation_battery, destination(main));
    }

    @Test
    public void homeTileTapNavigatesToItsScreen() throws Exception {
        MainActivity main = start(null);
        RecyclerView tools = main.findViewById(R.id.fragmentRocketNewRvTools);
        // findViewByPosition returns only a child that is already laid out; position 0 is the tile
        // expected to lead to the cleaner.
        View cleanerTile = tools.getLayoutManager().findViewByPosition(0);
        cleanerTile.performClick();
        // Idling the main looper runs the navigation that the click posted before the destination
        // is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_cleaner, destination(main));
    }
}
