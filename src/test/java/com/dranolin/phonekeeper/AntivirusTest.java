/*
 * Runs the antivirus flows end to end under Robolectric against a StorePageServer stub that serves
 * the listed store pages. A full scan is started from the antivirus screen, and the tests then
 * check the danger scores in the DAO, the result adapters, trust and uninstall, the threat details
 * screen, and the way ForegroundService handles PACKAGE_ADDED. In those checks, notification
 * 420009 is the danger notification and 420008 is the safe one. The helpers poll the launcher with
 * real sleeps, because the scan fetches store data in the background.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.host.AppLauncher;
import com.dranolin.phonekeeper.services.ForegroundService;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultDescriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dao.AppDaoImpl;
import app.model.AppRiskInfo;
import app.prefs.PrefsManager;
import mobile.guru.app.R;
import stubs.server.StorePageServer;

/** The antivirus full scan and its results, the threat details, the new-app scan. */
@RunWith(RobolectricTestRunner.class)
public class AntivirusTest {
    /**
     * A new server is started before each test and stopped after it.
     */
    private StorePageServer store;

    @After
    public void stopStore() {
        store.stop();
        // One test points the store URL at an unreachable address, so the property is cleared to
        // keep later tests on the stub.
        System.clearProperty("phonekeeper.store.url");
    }

    /** Runs the app, with real time for the scan's background fetches, until an activity of the class is on top. */
    static <T extends Activity> T await(AppLauncher host, Class<T> cls) throws Exception {
        // Up to 300 rounds of a 20 ms sleep followed by run(200) of app time; the method returns
        // null if the class never reaches the top.
        for (int i = 0; i < 300 && !cls.isInstance(host.top()); i++) {
            Thread.sleep(20);
            host.run(200);
        }
        return cls.isInstance(host.top()) ? cls.cast(host.top()) : null;
    }

    static AppDaoImpl dao() {
        return (AppDaoImpl) AFApplication.instance.database.appModelDao();
    }

    /** Scans three installed apps (high, safe, medium) from the antivirus screen; returns the results screen. */
    static SecurityResultActivity scan(AppLauncher[] hostOut) throws Exception {
        // Only torch asks for CAMERA, which is the permission behind its score in the store-down
        // test.
        TestApps.install("com.test.torch", "android.permission.CAMERA");
        TestApps.install("com.test.notes");
        TestApps.install("com.test.game");
        // Extra "type" 8 makes the launch open the antivirus screen that holds btn_scan.
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 8));
        hostOut[0] = host;
        MainActivity main = await(host, MainActivity.class);
        // The screen is given 1000 ms of app time before the scan button is clicked.
        host.run(1000);
        main.findViewById(R.id.btn_scan).performClick();
        return await(host, SecurityResultActivity.class);
    }

    static View row(RecyclerView list, int position) {
        // Measure and layout must run first; without them findViewByPosition finds no row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Before
    public void startStore() throws Exception {
        // com.test.gone is left out of the store on purpose, so it stands for an unpublished app.
        store = TestApps.store("com.test.torch,500,2.5,30,Tools", "com.test.notes,50000,4.5,1200,Productivity",
                "com.test.game,800,4.2,0,Arcade");
    }

    @Test
    public void fullScanFromTheAntivirusScreenListsRiskyAppsByLevel() throws Exception {
        TestApps.install("com.test.gone");
        SecurityResultActivity result = scan(new AppLauncher[1]);
        assertNotNull("the scan ends on the results", result);

        // the scan screen counts the apps its LiveData delivers: postValue keeps only the latest of quick results
        int counted = Integer.parseInt(((TextView) result.findViewById(R.id.tvCountFilesScanned)).getText().toString());
        // The count is checked as a range because only the latest of quick LiveData results is
        // counted.
        assertTrue(counted >= 1 && counted <= 4);
        // Torch scores 12 with store data, compared with 6 for the camera alone when the store is
        // unreachable.
        assertEquals(12, dao().getAppByPackageName("com.test.torch").dangerScore, 0);
        assertEquals("store app the store does not list: unpublished, no ratings", 15,
                dao().getAppByPackageName("com.test.gone").dangerScore, 0);
        assertEquals(6, dao().getAppByPackageName("com.test.game").dangerScore, 0);
        assertNull("a well-rated app is not stored", dao().getAppByPackageName("com.test.notes"));
        // The high list holds two apps (torch and gone) and the medium list holds only game.
        assertEquals(2, result.highAppsAdapter.getItemCount());
        assertEquals("com.test.game", result.mediumAppsAdapter.items.get(0).packageName);
        assertEquals(1, result.mediumAppsAdapter.getItemCount());
        assertNotEquals(-1L, PrefsManager.getInstance().getLatestInstallDate());
    }

    @Test
    public void withTheStoreUnreachableAppsAreStillRatedFromTheirOwnData() throws Exception {
        // Port 1 on localhost refuses connections, so every store fetch fails.
        System.setProperty("phonekeeper.store.url", "http://127.0.0.1:1/store/apps/details?id=");
        SecurityResultActivity result = scan(new AppLauncher[1]);
        assertEquals("the camera alone", 6, dao().getAppByPackageName("com.test.torch").dangerScore, 0);
        assertEquals(1, result.mediumAppsAdapter.getItemCount());

        // An app installed after the scan is also rated from its own permissions when the store
        // cannot be reached.
        installWhileRunning("com.test.cam", 0, "android.permission.CAMERA");
        assertEquals(6, dao().getAppByPackageName("com.test.cam").dangerScore, 0);
    }

    @Test
    public void resultsTrustOnlyCheckedAppsAndDeleteAsksTheSystemToUninstall() throws Exception {
        AppLauncher[] host = new AppLauncher[1];
        SecurityResultActivity result = scan(host);
        result.findViewById(R.id.btnHighTrust).performClick();
        assertTrue("nothing checked: the error dialog", ShadowDialog.getLatestDialog().isShowing());
        // With no row checked, pressing trust shows the error dialog and leaves trust at 0.
        assertEquals(0, dao().getAppByPackageName("com.test.torch").trust);

        row(result.highAppsList, 0).findViewById(R.id.cbItem).performClick();
        result.findViewById(R.id.btnHighTrust).performClick();
        assertEquals(1, dao().getAppByPackageName("com.test.torch").trust);
        // A trusted app leaves the high list.
        assertEquals(0, result.highAppsAdapter.getItemCount());

        row(result.mediumAppsList, 0).findViewById(R.id.cbItem).performClick();
        result.findViewById(R.id.btnMediumDelete).performClick();
        // Delete does not remove the app itself: it asks the system to uninstall with request code
        // 112.
        ShadowActivity.IntentForResult uninstall = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals("package:com.test.game", uninstall.intent.getDataString());
        assertEquals(112, uninstall.requestCode);
        // The shadow package manager deletes the package before the OK result is delivered, as the
        // system would.
        shadowOf(result.getPackageManager()).deletePackage("com.test.game");
        shadowOf(result).receiveResult(uninstall.intent, Activity.RESULT_OK, new Intent());
        // Up to 100 polls of 20 ms each, with 100 ms of app time per poll, until the row
        // disappears.
        for (int i = 0; i < 100 && result.mediumAppsAdapter.getItemCount() > 0; i++) {
            Thread.sleep(20);
            host[0].run(100);
        }
        assertNull("the uninstalled app's row is gone", dao().getAppByPackageName("com.test.game"));
        assertEquals(0, result.mediumAppsAdapter.getItemCount());
    }

    @Test
    public void resultRowOpensItsThreatCardsAndTrustGoesBackToTheResults() throws Exception {
        AppLauncher[] host = new AppLauncher[1];
        SecurityResultActivity result = scan(host);
        // Tapping a row container opens the details screen for that package.
        row(result.highAppsList, 0).findViewById(R.id.container).performClick();
        SecurityResultDescriptionActivity details = await(host[0], SecurityResultDescriptionActivity.class);
        assertEquals("com.test.torch", details.packageName);
        assertEquals(details.getString(R.string.security_permission_camera), details.highProblems.get(0).value);
        assertEquals(2, details.mediumProblems.size());
        // Only the hard-danger card shows for torch; the low-danger card stays hidden.
        assertEquals(View.VISIBLE, details.findViewById(R.id.cvHardDangers).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.cvLowDangers).getVisibility());

        details.findViewById(R.id.btnTrust).performClick();
        assertEquals(1, dao().getAppByPackageName("com.test.torch").trust);
        host[0].run(200);
        // Trusting from the details screen finishes it, which leaves the results on top.
        assertTrue(details.isFinishing());
        assertTrue(host[0].top() instanceof SecurityResultActivity);
    }

    /** Starts the app, installs the package (first installed ageMillis ago) and broadcasts PACKAGE_ADDED to the service. */
    static AppLauncher installWhileRunning(String packageName, long ageMillis, String... permissions) throws Exception {
        // A null launch intent starts the app without a screen type.
        AppLauncher host = AppLauncher.launch(null);
        await(host, MainActivity.class);
        // Moving firstInstallTime back by ageMillis makes the app look installed that long ago.
        TestApps.install(packageName, permissions).firstInstallTime -= ageMillis;
        host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        host.run(100);
        ForegroundService service = null;
        for (Object s : host.services) if (s instanceof ForegroundService) service = (ForegroundService) s;
        // Expects a ForegroundService among host.services; the loop waits up to 60 polls for its
        // disposable to be disposed.
        for (int i = 0; i < 60 && !service.disposable.isDisposed(); i++) {
            Thread.sleep(20);
            host.run(100);
        }
        // An extra 1500 ms of app time passes before the helper returns.
        host.run(1500);
        return host;
    }

    @Test
    public void aFreshRiskyInstallPostsTheDangerNotificationWhichOpensItsDetails() throws Exception {
        AppLauncher host = installWhileRunning("com.test.torch", 0, "android.permission.CAMERA");
        assertEquals(12, dao().getAppByPackageName("com.test.torch").dangerScore, 0);
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification danger = shadowOf(nm).getNotification(420009);
        assertNotNull(danger);
        // Only the danger notification is posted; the safe one is not.
        assertNull(shadowOf(nm).getNotification(420008));

        // The saved intent of the notification's content intent is relaunched to stand for a tap.
        AppLauncher tapped = AppLauncher.launch(shadowOf(danger.contentIntent).getSavedIntent());
        SecurityResultDescriptionActivity details = await(tapped, SecurityResultDescriptionActivity.class);
        assertEquals("com.test.torch", details.packageName);

        details.findViewById(R.id.btnDelete).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(details).getNextStartedActivityForResult();
        assertEquals("package:com.test.torch", uninstall.intent.getDataString());
        // An OK uninstall result alone clears the app from the DAO.
        shadowOf(details).receiveResult(uninstall.intent, Activity.RESULT_OK, new Intent());
        assertNull(dao().getAppByPackageName("com.test.torch"));
        assertNotNull("back to the results", await(tapped, SecurityResultActivity.class));
    }

    @Test
    public void aFreshInstallTheStoreDoesNotListIsStoredAsAThreatAndPostsTheDangerNotification() throws Exception {
        AppLauncher host = installWhileRunning("com.test.gone", 0);
        assertEquals("unpublished, no ratings", 15, dao().getAppByPackageName("com.test.gone").dangerScore, 0);
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(420009));
    }

    @Test
    public void aFreshSafeInstallPostsTheSafeNotificationAndAnOldOneNone() throws Exception {
        AppLauncher host = installWhileRunning("com.test.notes", 0);
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(420008));
        assertNull(dao().getAppByPackageName("com.test.notes"));
        // Notifications are cleared so the next check sees only what the second install posts.
        nm.cancelAll();

        // An install 60000 ms old counts as a minute old, which is too old to be reported.
        installWhileRunning("com.test.torch", 60000, "android.permission.CAMERA");
        assertNull("an app installed a minute ago is not reported", shadowOf(nm).getNotification(420009));
        assertNull(dao().getAppByPackageName("com.test.torch"));
    }
}
