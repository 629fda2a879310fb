/*
 * Shows a pattern prompt for a locked app and wires its views to an UnlockPresenterImpl that
 * checks the drawn pattern. A caller must set unlockListener before show() and arguments before
 * onStart(), or those methods throw. onCreate inflates the layout and creates the presenter, then
 * finds views and attaches the presenter's listeners. onStart passes arguments and listener to the
 * presenter, loads the app's icon and label into its uiState and renders. The presenter's
 * dialogShowing flag, set in onStart and cleared in onStop, is part of isShowing().
 */
package app.locker.unlock.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;

import app.cleaner.DeviceStateUtils;
import app.locker.key.model.DortaNorState;

import mobile.guru.app.R;

/**
 * Dialog that asks for the pattern key before a locked app is opened.
 */
public class UnlockDialog extends Dialog implements UnlockView {

    public static final String TAG = UnlockDialog.class.getSimpleName();

    public ImageView appIconView;
    public TextView descriptionView;
    public LinearLayout rootLayout;
    public ImageView rootIconView;
    public PatternLockView patternView;
    public TextView titleView;
    public ImageView closeButton;
    public UnlockPresenter presenter;
    public TextView appNameView;
    public TextView forgotKeyView;
    public Bundle arguments;
    /**
     * Must be set before show(); onStart hands it to the presenter, which casts it to
     * LockDialogCallback after a matching pattern.
     */
    public OnUnlockListener unlockListener;

    public UnlockDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Closes without going home; used after a matching pattern and after forgot key.
     */
    public void dismissDialog() {
        super.dismiss();
    }

    public void navigateToHome() {
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent();
            // When this check passes, a specific launcher activity is tried first; if it is not
            // found, the same intent is started again with the home action and category added.
            if (DeviceStateUtils.hasAutoStartSettings(context)) {
                Log.d(TAG, "navigateToHome: is miui");
                try {
                    intent.setClassName("com.miui.home", "com.miui.home.launcher.Launcher");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // fall back to the default home screen
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        // Reached whether or not a home intent was started, so the dialog closes in every case.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        // True only while the window is up, the presenter exists, and the presenter has seen
        // onStart without a later onStop.
        return super.isShowing() && presenter != null && ((UnlockPresenterImpl) presenter).dialogShowing;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never cancels the prompt; only the buttons or a
        // matching pattern close it.
        Log.d(TAG, "onBackPressed: ok");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: start");
        setContentView(R.layout.fragment_unlock_app);
        // Runs once per dialog, so the presenter and listeners are created once and reused across
        // showings.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: keyCode: " + keyCode + ", event: " + event.getAction());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: start");
        // Without arguments the app to unlock cannot be identified, so starting fails here.
        if (arguments == null) {
            throw new IllegalArgumentException("You should set arguments! " + "Use setArguments(Bundle arguments)");
        }
        UnlockPresenterImpl presenterImpl = (UnlockPresenterImpl) presenter;
        presenterImpl.arguments = arguments;
        presenterImpl.unlockListener = unlockListener;
        Context context = getContext();
        // The argument holds a package name; an unknown one throws NameNotFoundException and
        // leaves info null, so the icon and label keep their previous values.
        String packageName = presenterImpl.arguments.getString("KEY_ARGUMENT_APP_NAME");
        PackageManager packageManager = context.getPackageManager();
        PackageManager infoPackageManager = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = infoPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // unknown app: shown without icon and label
        }
        // Set before render(), so isShowing() is true from this point.
        presenterImpl.dialogShowing = true;
        if (info != null) {
            presenterImpl.uiState.appIcon = packageManager.getApplicationIcon(info);
            presenterImpl.uiState.appLabel = packageManager.getApplicationLabel(info).toString();
            // CLEAR makes render() wipe any pattern left from an earlier showing; with no info the
            // status is left as it was.
            presenterImpl.uiState.patternStatus = DortaNorState.StepStatus.PatternStatus.CLEAR;
        }
        presenterImpl.render();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((UnlockPresenterImpl) presenter).dialogShowing = false;
        Log.d(TAG, "onStop: start");
    }

    @Override
    public void show() {
        Log.d(TAG, "show: start");
        // Calling show() without a listener throws before any window is created.
        if (unlockListener == null)
            throw new IllegalStateException("You must use show(OnUnlockListener listener)");
        super.show();
    }

    private void init() {
        Log.d(TAG, "init: start");
        initComponents();
    }

    private void initComponents() {
        Log.d(TAG, "initComponents: start");
        // The presenter is made first because the listeners attached below are its fields.
        initPresenter();
        rootLayout = findViewById(R.id.fragmentUnlockAppLlRoot);
        closeButton = findViewById(R.id.fragmentUnlockAppIvToolbarButtonClose);
        rootIconView = findViewById(R.id.fragmentUnlockAppIvIconRoot);
        appIconView = findViewById(R.id.fragmentUnlockAppIvIconApplication);
        titleView = findViewById(R.id.fragmentUnlockAppTvToolbarTitle);
        appNameView = findViewById(R.id.fragmentUnlockAppTvLabelApplicationName);
        descriptionView = findViewById(R.id.fragmentUnlockAppTvLabelStepDescription);
        forgotKeyView = findViewById(R.id.fragmentUnlockAppTvButtonForgotKey);
        patternView = findViewById(R.id.fragmentUnlockAppPlvLocker);
        closeButton.setOnClickListener(((UnlockPresenterImpl) presenter).clickListener);
        forgotKeyView.setOnClickListener(((UnlockPresenterImpl) presenter).clickListener);
        patternView.addPatternLockListener(((UnlockPresenterImpl) presenter).patternListener);
        // Needs rootLayout found above, since the touch listener asks that layout's parent not to
        // intercept drags.
        patternView.setOnTouchListener(new ParentInterceptTouchListener(this));
    }

    private void initPresenter() {
        Log.d(TAG, "initPresenter: start");
        presenter = new UnlockPresenterImpl(this);
    }

    // listener that must be set before the dialog is shown
    public interface OnUnlockListener {

    }
}
