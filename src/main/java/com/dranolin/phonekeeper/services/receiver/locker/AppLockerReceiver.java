package com.dranolin.phonekeeper.services.receiver.locker;

import android.app.usage.UsageEvents;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import app.analytics.AnalyticsLogger;
import app.locker.unlock.ui.UnlockDialog;
import app.monitor.lock.dialog.LockDialogCallback;
import app.monitor.lock.dialog.LockDialogHolder;
import app.cleaner.permission.PermissionType;
import app.prefs.PrefsManager;

import mobile.guru.app.R;

/**
 * Receives the foreground app that app.monitor.AppUsageWatcher reports (action
 * "mobile.guru.app.action.ACTION_FOREGROUND_APP") and shows the unlock dialog over a locked app.
 * An app unlocked with its pattern stays open until another app comes to the foreground.
 */
public class AppLockerReceiver extends BroadcastReceiver {

    public static final String TAG = AppLockerReceiver.class.getSimpleName();

    // the event code read when a report carries none
    public static final int DEFAULT_EVENT_CODE = UsageEvents.Event.NONE;

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("KEY_FOREGROUND_APP_PACKAGE_NAME");
        int eventCode = intent.getIntExtra("KEY_FOREGROUND_APP_EVENT_CODE", DEFAULT_EVENT_CODE);
        Log.d(TAG, "onReceive: " + packageName + ", event: " + eventCode);
        if (packageName == null) {
            return;
        }

        if (LockDialogHolder.instance == null) {
            LockDialogHolder.instance = new LockDialogHolder();
        }
        LockDialogHolder holder = LockDialogHolder.instance;
        // a new foreground app drops the unlock kept in cachedState
        holder.setLockedPackage(packageName);

        if (!((PrefsManager) holder.prefs).getLockerAppsPackages().contains(packageName)) {
            holder.dismissDialog();
        } else if (!packageName.equals(holder.cachedState)
                && (holder.dialog == null || !holder.dialog.isShowing())
                && AnalyticsLogger.hasPermission(context, PermissionType.OVERLAY_DRAWING)) {
            Bundle arguments = new Bundle();
            arguments.putString("KEY_ARGUMENT_APP_NAME", packageName);
            UnlockDialog dialog = new UnlockDialog(context.getApplicationContext(), R.style.LockerUnlockDialog);
            // drawn over the locked app, which is another app's window
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
            dialog.arguments = arguments;
            dialog.unlockListener = new LockDialogCallback(holder);
            holder.dialog = dialog;
            dialog.show();
        }
    }
}
