/*
 * Robolectric tests that drive the app locker from start to end: choosing an app in the locker
 * list, setting the pattern key with its recovery question, recovering a forgotten key, and the
 * unlock dialog that covers a locked app when it comes to the front. Each test starts from cleared
 * preferences, an empty dialog holder and one installed package, CHAT. Some tests write the key
 * and the locked set straight into the preferences through lockChat, and others build them through
 * the screens with draw and setKey. Background loading is awaited by polling with short real
 * sleeps, with the main looper idled between them.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.patternlockview.PatternLockView;
import com.dranolin.phonekeeper.host.AppLauncher;
import com.dranolin.phonekeeper.ui.locker.AppLockerFragment;
import com.dranolin.phonekeeper.ui.locker.key.DortaNorActivity;
import com.dranolin.phonekeeper.services.receiver.locker.AppLockerReceiver;
import com.dranolin.phonekeeper.ui.locker.recover.KeyRecoveryActivity;
import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import app.locker.key.model.DortaNorCaller;
import app.locker.key.model.DortaNorType;
import app.locker.unlock.ui.UnlockDialog;
import app.monitor.lock.dialog.LockDialogHolder;
import app.permission.PermissionDialogFragment;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import mobile.guru.app.R;

/** The app locker's list, the pattern key, the key recovery and the unlock dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppLockerTest {

    /**
     * The only package installed for every test; freshState gives it the label "Chat".
     */
    static final String CHAT = "com.example.chat";
    /**
     * The stored key for cells 0, 1, 2 and 5 as row and column pairs: cell 5 is row 5 / 3 = 1,
     * column 5 % 3 = 2. Drawing those cells with setKey is expected to store exactly this string.
     */
    static final String KEY = "[{\"row\":0,\"column\":0},{\"row\":0,\"column\":1},{\"row\":0,\"column\":2},{\"row\":1,\"column\":2}]";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shared preferences behind the app's PrefsManager, reassigned in freshState, so tests can
     * read or write raw keys without going through the screens.
     */
    private SharedPreferences prefs;

    /**
     * Clears all stored keys and the dialog holder before each test and installs CHAT, so a test
     * never sees a key, a locked set or an unlock dialog that an earlier test left behind.
     */
    @Before
    public void freshState() {
        // the app's prefs store and the dialog holder are process-wide singletons: each test is a new process
        prefs = ((PrefsStore) PrefsManager.getInstance().prefsReadable).sharedPreferences;
        // commit is used instead of apply so the clear is finished before the app under test reads
        // the preferences.
        prefs.edit().clear().commit();
        // Without this reset, getLatestDialog checks and cachedState asserts could see the holder
        // of an earlier test.
        LockDialogHolder.instance = null;
        PackageInfo info = new PackageInfo();
        info.packageName = CHAT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CHAT;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Runs every task queued on the main looper, so posted view updates, clicks and lifecycle
     * steps happen before the next assert.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the cells (0-8, row by row) on the pattern view with one finger. */
    static void draw(PatternLockView view, int... cells) {
        // The same timestamp serves as down time and event time for every event, so the view takes
        // them as one gesture.
        long t = SystemClock.uptimeMillis();
        // The loop runs cells.length + 1 times: one event per cell, then an extra pass that
        // repeats the last cell as the lifting of the finger. cells must hold at least one entry.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            // Points at the centre of the cell's third of the view: for cell 5 on a 300 by 300
            // view, x = (2 + 0.5) * 300 / 3 = 250 and y = (1 + 0.5) * 300 / 3 = 150.
            float x = (cell % 3 + 0.5f) * view.getWidth() / 3, y = (cell / 3 + 0.5f) * view.getHeight() / 3;
            // For cells 0, 1, 2, 5 this gives DOWN on 0, MOVE on 1, 2 and 5, then UP on 5.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        idle();
    }

    /** Draws the key twice, picks the question and saves the answer. */
    static void setKey(DortaNorActivity key, RadioButton question, String answer, int... cells) {
        // The steps must keep this order: each apply or save button is only enabled once its step
        // accepts the input, as keySetupRefusesShortPatternsAMismatchedConfirmationAndShortAnswers
        // shows.
        draw(key.patternViewStepOne, cells);
        key.applyStepOneButton.performClick();
        idle();
        draw(key.patternViewStepTwo, cells);
        key.applyStepTwoButton.performClick();
        idle();
        question.performClick();
        key.answerField.setText(answer);
        idle();
        key.saveStepThreeButton.performClick();
        idle();
    }

    /**
     * Finds the locker fragment as the primary navigation fragment inside the nav host; the cast
     * fails unless the locker is the current destination.
     */
    static AppLockerFragment lockerScreen(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (AppLockerFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits for the app list loaded in the background and taps the row of the package. */
    static void tapApp(MainActivity main, String packageName) throws Exception {
        AppLockerFragment locker = lockerScreen(main);
        // Polls at most 100 times, about two seconds of sleep, until the background load has
        // filled the adapter; if it stays empty, the search below finds nothing and fails.
        for (int i = 0; i < 100 && locker.appAdapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        RecyclerView list = main.findViewById(R.id.fragmentAppLockerRvListApps);
        for (int i = 0; i < locker.appAdapter.getItemCount(); i++) {
            if (locker.appAdapter.apps.get(i).packageName.equals(packageName)) {
                // Only rows that have a view holder, which means rows laid out on screen, can be
                // tapped this way.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(packageName + " is not listed");
    }

    /**
     * Returns the permission dialog that is shown, or null when none has been added to the
     * activity.
     */
    static PermissionDialogFragment permissionDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof PermissionDialogFragment) return (PermissionDialogFragment) f;
        return null;
    }

    /**
     * Sets the state that the screens would leave behind after creating a key and locking CHAT,
     * using the same preference keys the other tests read back.
     */
    void lockChat() {
        prefs.edit().putString("PREFS_KEY_PATTERN_KEY", KEY).putStringSet("PREFS_KEY_LOCKER_APPS_PACKAGES_NAMES", java.util.Collections.singleton(CHAT)).commit();
    }

    /**
     * Waits up to about two seconds for CHAT to appear in the locked set without asserting;
     * callers assert right after, so a timeout shows up as their failure.
     */
    static void waitForLoad(String packageName) throws Exception {
        for (int i = 0; i < 100 && !PrefsManager.getInstance().getLockerAppsPackages().contains(packageName); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * The whole first-use path: home tile, locker list, key creation in CREATE mode, then the
     * overlay request before the app is finally locked.
     */
    @Test
    public void homeTileLockerListTapWithNoKeySetsTheKeyAsksForOverlayAndLocksTheApp() throws Exception {
        AppLauncher host = AppLauncher.launch(null);
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        host.run(1000);
        RecyclerView tiles = main.findViewById(R.id.fragmentRocketNewRvTools);
        // Each tile is scrolled into view first, so its view holder exists before its title is
        // read.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            idle();
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) tile.findViewById(R.id.itemToolTvTitle)).getText().equals(app.getString(R.string.label_app_locker))) {
                tile.performClick();
                break;
            }
        }
        host.run(300);
        assertEquals(R.id.navigation_app_locker, StartTest.destination(main));
        tapApp(main, CHAT);
        host.run(300);
        DortaNorActivity key = (DortaNorActivity) host.top();
        assertEquals("CREATE", key.getIntent().getSerializableExtra("KEY_EXTRA_KEY_LOCKER_TYPE").toString());
        setKey(key, key.questionOneButton, "Rex", 0, 1, 2, 5);
        host.run(300);
        assertTrue(key.isDestroyed());
        // Setting the key alone does not lock the app while drawing over other apps is not yet
        // granted.
        assertFalse(PrefsManager.getInstance().getLockerAppsPackages().contains(CHAT));

        // the key is set; drawing over other apps is still missing
        PermissionDialogFragment ask = permissionDialog(main);
        // The regime is 8 here and 4 in withoutUsageAccessATapAsksForItFirstAndLocksNothing, where
        // the dialog leads to usage access instead.
        assertEquals(8, ask.regime);
        ask.getDialog().findViewById(R.id.btnAllow).performClick();
        idle();
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result is delivered as canceled while the overlay access is now granted, and the app
        // is still expected to end up locked.
        shadowOf(main).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        waitForLoad(CHAT);
        assertTrue(PrefsManager.getInstance().getLockerAppsPackages().contains(CHAT));
    }

    /**
     * With overlay access granted from the start, creating the key for a tapped app locks that app
     * even when the locker's list reload is slow.
     */
    @Test
    public void withAccessTheKeyCreatedForAnAppLocksItOnReturnWhileTheListReloads() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AppLauncher host = AppLauncher.launch(null);
        MainActivity main = host.runUntil(MainActivity.class, 20000);
        host.run(1000);
        main.navController.navigate(R.id.navigation_app_locker);
        idle();
        tapApp(main, CHAT);
        host.run(300);
        DortaNorActivity key = (DortaNorActivity) host.top();
        setKey(key, key.questionOneButton, "Rex", 0, 1, 2, 5);
        // a long list: the reload the locker starts on its return still runs when the key's result comes
        CountDownLatch longList = new CountDownLatch(1);
        // Puts a task on the locker's executor that blocks until the latch opens, holding back the
        // work queued on that executor when the locker returns from the key screen.
        lockerScreen(main).lockerViewModel.executor.execute(() -> {
            try {
                longList.await();
            } catch (InterruptedException ignored) {
            }
        });
        // The key screen finishes while the blocked task still holds the executor; countDown then
        // lets the queued reload run before the lock is checked.
        host.run(300);
        assertTrue(key.isDestroyed());
        longList.countDown();
        waitForLoad(CHAT);
        assertTrue(PrefsManager.getInstance().getLockerAppsPackages().contains(CHAT));
    }

    /**
     * Starts the key screen alone, with the type and caller given by enum constant name, and runs
     * it through setup so its views are ready for draw.
     */
    static DortaNorActivity keyScreen(String type, String caller) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("KEY_EXTRA_KEY_LOCKER_TYPE", DortaNorType.valueOf(type));
        extras.putSerializable("KEY_EXTRA_TYPE_CALLER", DortaNorCaller.valueOf(caller));
        DortaNorActivity key = Robolectric.buildActivity(DortaNorActivity.class,
                DortaNorActivity.createIntent(RuntimeEnvironment.getApplication(), extras)).setup().get();
        idle();
        return key;
    }

    @Test
    public void keySetupStoresTheDrawnPatternTheQuestionAndTheAnswer() {
        DortaNorActivity key = keyScreen("CREATE", "DEFAULT");
        setKey(key, key.questionThreeButton, "Rex", 0, 1, 2, 5);
        // The stored question id is the string resource of the question chosen, here question
        // three.
        assertEquals(R.string.key_locker_label_question_three, prefs.getInt("PREFS_KEY_RECOVERY_QUESTION_ID", -1));
        assertEquals("Rex", prefs.getString("PREFS_KEY_RECOVERY_ANSWER", null));
        assertEquals(KEY, prefs.getString("PREFS_KEY_PATTERN_KEY", null));
        assertEquals(Activity.RESULT_OK, shadowOf(key).getResultCode());
        assertTrue(key.isFinishing());
    }

    /**
     * The limits shown: three cells are refused and four accepted, a confirmation that differs in
     * one cell is refused with the wrong-step text, and a two-letter answer is refused where three
     * letters pass.
     */
    @Test
    public void keySetupRefusesShortPatternsAMismatchedConfirmationAndShortAnswers() {
        DortaNorActivity key = keyScreen("CREATE", "DEFAULT");
        draw(key.patternViewStepOne, 0, 1, 2);
        assertFalse(key.applyStepOneButton.isEnabled());
        draw(key.patternViewStepOne, 0, 1, 2, 5);
        assertTrue(key.applyStepOneButton.isEnabled());
        key.applyStepOneButton.performClick();
        idle();
        draw(key.patternViewStepTwo, 0, 1, 2, 4);
        assertFalse(key.applyStepTwoButton.isEnabled());
        assertEquals(app.getString(R.string.activity_key_locker_label_step_two_description_wrong), key.stepDescriptionView.getText().toString());
        draw(key.patternViewStepTwo, 0, 1, 2, 5);
        assertTrue(key.applyStepTwoButton.isEnabled());
        key.applyStepTwoButton.performClick();
        idle();
        key.answerField.setText("Re");
        idle();
        assertFalse(key.saveStepThreeButton.isEnabled());
        key.answerField.setText("Rex");
        idle();
        assertTrue(key.saveStepThreeButton.isEnabled());
    }

    @Test
    public void forgotKeyLaunchOpensRecoveryWhereAWrongAnswerIsRefusedAndTheRightOneOpensTheKeyChange() throws Exception {
        // A key with question two and the answer "Rex" is stored, so the recovery screen has
        // something to ask and check.
        prefs.edit().putInt("PREFS_KEY_RECOVERY_QUESTION_ID", R.string.key_locker_label_question_two)
                .putString("PREFS_KEY_RECOVERY_ANSWER", "Rex").putString("PREFS_KEY_PATTERN_KEY", KEY).commit();
        // The launch extra type 1008 is the same value the unlock dialog's forgot-key link puts on
        // its intent to the splash screen.
        AppLauncher host = AppLauncher.launch(new Intent().putExtra("type", 1008));
        KeyRecoveryActivity recovery = host.runUntil(KeyRecoveryActivity.class, 20000);
        assertNotNull("the forgot-key launch ends on the recovery screen", recovery);
        assertEquals(app.getString(R.string.key_locker_label_question_two), recovery.questionView.getText().toString());
        recovery.answerField.setText("Max");
        recovery.confirmButton.performClick();
        idle();
        // A wrong answer must not open any screen, only the dialog whose try-again button
        // dismisses it.
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertTrue(wrong.isShowing());
        wrong.findViewById(R.id.dialogWrongAnswerBtnButtonTryAgain).performClick();
        assertFalse(wrong.isShowing());
        recovery.answerField.setText("Rex");
        recovery.confirmButton.performClick();
        // The right answer starts the key screen in CHANGE mode with the RECOVERY caller and
        // finishes the recovery screen.
        host.run(300);
        DortaNorActivity key = (DortaNorActivity) host.top();
        assertEquals(DortaNorType.CHANGE, key.getIntent().getSerializableExtra("KEY_EXTRA_KEY_LOCKER_TYPE"));
        assertEquals(DortaNorCaller.RECOVERY, key.getIntent().getSerializableExtra("KEY_EXTRA_TYPE_CALLER"));
        assertTrue(recovery.isDestroyed());
    }

    /**
     * Goes through the running app rather than calling the receiver: a resumed event for CHAT in
     * the usage stats must be noticed and lead to the unlock dialog.
     */
    @Test
    public void serviceSeesALockedAppInFrontAndTheUnlockDialogKeepsAWrongPatternAndLetsTheKeyThrough() throws Exception {
        lockChat();
        ShadowSettings.setCanDrawOverlays(true);
        AppLauncher host = AppLauncher.launch(null);
        host.runUntil(MainActivity.class, 20000);
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // A resumed event stamped now, so it falls in whatever recent window the app reads.
        usage.addEvent(CHAT, System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
        // Half a second of app time lets the monitoring see the event and show the dialog.
        host.run(500);
        UnlockDialog unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        assertTrue("the unlock dialog shows over the locked app", unlock.isShowing());
        draw(unlock.patternView, 0, 1, 2, 4);
        assertTrue(unlock.isShowing());
        // A wrong pattern leaves the dialog open and turns the view to the WRONG mode.
        assertEquals(PatternLockView.PatternViewMode.WRONG, unlock.patternView.getViewMode());
        draw(unlock.patternView, 0, 1, 2, 5);
        assertFalse(unlock.isShowing());
        // After the right pattern the holder keeps CHAT as its cached state.
        assertEquals(CHAT, LockDialogHolder.instance.cachedState);
        // The resumed event is still in the stats, yet no new dialog is expected while CHAT is the
        // cached state.
        host.run(500);
        assertFalse("the unlocked app stays open", ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds the broadcast that AppLockerReceiver reads: the action and one extra naming the app
     * now in front.
     */
    static Intent foreground(String packageName) {
        return new Intent("mobile.guru.app.action.ACTION_FOREGROUND_APP").putExtra("KEY_FOREGROUND_APP_PACKAGE_NAME", packageName);
    }

    /**
     * Calls the receiver directly, without the running app, to check when the dialog shows and
     * what its close and forgot-key controls start.
     */
    @Test
    public void unlockDialogShowsOnlyForLockedAppsWithOverlayAccessClosesToHomeAndForgotOpensRecovery() {
        lockChat();
        AppLockerReceiver receiver = new AppLockerReceiver();
        receiver.onReceive(app, foreground(CHAT));
        // getLatestDialog stays null only because freshState left no dialog and none has been
        // shown yet in this test.
        assertNull("no dialog without the overlay access", ShadowDialog.getLatestDialog());
        ShadowSettings.setCanDrawOverlays(true);
        receiver.onReceive(app, foreground("com.example.notes"));
        assertNull("no dialog over an app that is not locked", ShadowDialog.getLatestDialog());

        receiver.onReceive(app, foreground(CHAT));
        UnlockDialog unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        // Another package coming to the front dismisses the dialog shown for CHAT.
        receiver.onReceive(app, foreground("com.example.notes"));
        assertFalse("leaving the locked app drops its dialog", unlock.isShowing());

        receiver.onReceive(app, foreground(CHAT));
        unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        unlock.closeButton.performClick();
        assertFalse(unlock.isShowing());
        // Closing the dialog starts a home intent, sending the user out of the locked app.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        receiver.onReceive(app, foreground(CHAT));
        unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        unlock.forgotKeyView.performClick();
        Intent forgot = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), forgot.getComponent().getClassName());
        // The forgot-key link goes through the splash screen with type 1008, the launch that
        // forgotKeyLaunchOpensRecoveryWhereAWrongAnswerIsRefusedAndTheRightOneOpensTheKeyChange
        // follows to recovery.
        assertEquals(1008, forgot.getIntExtra("type", 0));
        assertFalse(unlock.isShowing());
    }

    /**
     * Starts the app through StartTest and moves straight to the locker destination.
     */
    static MainActivity openLocker() throws Exception {
        MainActivity main = StartTest.start(null);
        main.navController.navigate(R.id.navigation_app_locker);
        idle();
        return main;
    }

    /**
     * With a key and overlay access already in place, a tap toggles the lock: the first tap
     * removes CHAT from the locked set and the second puts it back.
     */
    @Test
    public void withKeyAndAccessATapUnlocksALockedAppAndLocksItAgainAndTheKeyIconOpensTheKeyChange() throws Exception {
        lockChat();
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = openLocker();
        tapApp(main, CHAT);
        assertFalse(PrefsManager.getInstance().getLockerAppsPackages().contains(CHAT));
        tapApp(main, CHAT);
        assertTrue(PrefsManager.getInstance().getLockerAppsPackages().contains(CHAT));
        // Reads the name from the first laid-out row to check the locked text colour.
        TextView name = ((RecyclerView) main.findViewById(R.id.fragmentAppLockerRvListApps)).getChildAt(0).findViewById(R.id.itemAppLockerAppTvLabelAppName);
        assertEquals("a locked row looks locked", app.getColor(R.color.item_app_locker_color_text_app_locked), name.getCurrentTextColor());
        assertNotEquals(app.getColor(R.color.item_app_locker_color_text_app_unlocked), name.getCurrentTextColor());
        // Neither tap may start the key screen or a permission request when the key and the access
        // already exist.
        assertNull("nothing else opens", shadowOf(app).getNextStartedActivity());
        main.findViewById(R.id.fragmentAppLockerIvIconKey).performClick();
        idle();
        Intent change = shadowOf(app).getNextStartedActivity();
        assertEquals(DortaNorActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(DortaNorType.CHANGE, change.getSerializableExtra("KEY_EXTRA_KEY_LOCKER_TYPE"));
    }

    @Test
    public void anAppWhoseLabelIsStyledTextIsListedByItsText() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The label is a styled Spanned (bold "Mail") rather than a plain string.
        info.applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>Mail</b>", Html.FROM_HTML_MODE_LEGACY);
        shadowOf(app.getPackageManager()).installPackage(info);
        MainActivity main = openLocker();
        tapApp(main, info.packageName);
        // The adapter's name must be the plain text "Mail", without the styling.
        assertTrue(lockerScreen(main).appAdapter.apps.stream().anyMatch(a -> a.applicationName.equals("Mail")));
    }

    /**
     * Usage access is denied through AppOps, so a tap must ask for it and leave the locked set
     * unchanged, even though a key exists.
     */
    @Test
    public void withoutUsageAccessATapAsksForItFirstAndLocksNothing() throws Exception {
        prefs.edit().putString("PREFS_KEY_PATTERN_KEY", KEY).commit();
        // Sets usage stats to IGNORED for this process's uid and package, the mode the app sees as
        // access not granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = openLocker();
        // the locker asks through its own dialog: the toolbar's permission button stays hidden here
        assertEquals(View.GONE, main.findViewById(R.id.btn_toolbar).getVisibility());
        tapApp(main, CHAT);
        assertFalse(PrefsManager.getInstance().getLockerAppsPackages().contains(CHAT));
        PermissionDialogFragment ask = permissionDialog(main);
        assertEquals(4, ask.regime);
        ask.getDialog().findViewById(R.id.btnAllow).performClick();
        idle();
        // The allow button in this regime opens the system usage access settings.
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
