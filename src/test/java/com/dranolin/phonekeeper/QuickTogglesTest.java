/*
 * Opens MainActivity with type extra 5, which lands on navigation_trash, and exercises the quick
 * toggles there. The flashlight goes through the shadow CameraManager, the screen-off timeout
 * through Settings.System, and mute through AudioManager together with notification policy access.
 * Other tests check that the toggles still open when the camera service throws, and that the
 * drawer and the tools screen reach their destinations. Results are read back from Robolectric
 * shadows and settings after each click.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dranolin.phonekeeper.services.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import mobile.guru.app.R;

/** The quick toggles (launch extra type=5) and the tools screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickTogglesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity openToggles() throws Exception {
        // Asserting the destination here makes a wrong start fail before any toggle is touched.
        MainActivity main = StartTest.start(new Intent().putExtra("type", 5));
        assertEquals(R.id.navigation_trash, StartTest.destination(main));
        return main;
    }

    @Test
    public void flashlightButtonTurnsTheTorchOnAndOffAndStartsTheService() throws Exception {
        ShadowCameraManager cameras = shadowOf(app.getSystemService(CameraManager.class));
        // Registers camera "0" with default characteristics, so the flashlight has a camera whose
        // torch mode can be read back.
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        MainActivity main = openToggles();
        main.findViewById(R.id.btn_flashlight).performClick();
        assertTrue(cameras.getTorchMode("0"));
        // Turning the torch on also starts ForegroundService.
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        main.findViewById(R.id.btn_flashlight).performClick();
        assertFalse(cameras.getTorchMode("0"));
    }

    /** A camera service that refuses access, as when the camera is busy. */
    @Implements(CameraManager.class)
    public static class CameraRefused extends ShadowCameraManager {
        /**
         * This replaces the id list call for every CameraManager in a test that uses this shadow,
         * so any camera lookup by the screen throws.
         */
        @Implementation
        @Override
        protected String[] getCameraIdList() throws CameraAccessException {
            throw new CameraAccessException(CameraAccessException.CAMERA_IN_USE);
        }
    }

    @Test
    @Config(shadows = CameraRefused.class)
    public void togglesOpenWhenTheCameraRefusesAccess() throws Exception {
        MainActivity main = openToggles();
        // Passes only if the screen catches the access error and still lays out its buttons.
        assertTrue(main.findViewById(R.id.btn_flashlight).isShown());
    }

    @Test
    public void timeoutButtonCyclesTheScreenOffTimeoutAndWrapsAfterThirtyMinutes() throws Exception {
        // The timeout starts at 600000 ms, which the button shows as "10m".
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        MainActivity main = openToggles();
        Button timeout = main.findViewById(R.id.btn_brightness_text);
        assertEquals("10m", timeout.getText().toString());
        // The cycle runs 10m to 30 minutes (1800000), then wraps to 15 seconds (15000), then 30
        // seconds (30000).
        timeout.performClick();
        assertEquals(1800000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        timeout.performClick();
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals("15s", timeout.getText().toString());
        timeout.performClick();
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void withoutAccessTimeoutOpensWriteSettingsAndMuteAsksForPolicyAccessThenSilences() throws Exception {
        // Uses the numeric op OP_WRITE_SETTINGS; MODE_ERRORED makes the app treat write settings
        // as refused.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = openToggles();
        // Without write access the timeout button opens the write settings screen instead of
        // changing the value.
        main.findViewById(R.id.btn_brightness).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Without policy access, mute first asks for it and leaves the ringer NORMAL.
        main.findViewById(R.id.btn_mute).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, ask.getAction());
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // Returning with access granted completes the mute: the ringer goes silent, the music
        // stream is muted and the label switches to its off text.
        shadowOf(main).receiveResult(ask, 0, null);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(app.getString(R.string.buttons_btn_desc6_off), ((TextView) main.findViewById(R.id.tv_mute)).getText().toString());

        main.findViewById(R.id.btn_mute).performClick();   // sound on again
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Sound on must clear the mute on each of these five streams, not just the ringer.
        for (int stream : new int[]{AudioManager.STREAM_SYSTEM, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM,
                AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC}) {
            assertFalse("stream " + stream + " is unmuted", audio.isStreamMute(stream));
        }
        assertEquals(app.getString(R.string.buttons_btn_desc6), ((TextView) main.findViewById(R.id.tv_mute)).getText().toString());
    }

    @Test
    public void drawerItemOpensTheToolsScreen() throws Exception {
        MainActivity main = StartTest.start(null);
        // Opening the drawer and idling lets the navigation menu be inflated before it is read.
        main.findViewById(R.id.btn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.tools_title), main.navigationView.getMenu().findItem(R.id.navigation_tools).getTitle().toString());
        // performIdentifierAction returns true only when the item was handled.
        assertTrue(main.navigationView.getMenu().performIdentifierAction(R.id.navigation_tools, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_tools, StartTest.destination(main));
    }

    @Test
    public void toolsScreenShowsTheLockerEntryAndEachEntryOpensItsScreen() throws Exception {
        MainActivity main = StartTest.start(null);
        // Navigates straight to the tools screen, without going through the drawer.
        main.navController.navigate(R.id.navigation_tools);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.toolsBtnAppLocker).isShown());
        main.findViewById(R.id.toolsBtnTerm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_term, StartTest.destination(main));
        // Popping back returns to the tools screen, so the locker button can be clicked next.
        main.navController.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.toolsBtnAppLocker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_app_locker, StartTest.destination(main));
    }
}
