package app.analytics;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.andrognito.patternlockview.PatternLockView;
import com.dranolin.phonekeeper.AFApplication;
import com.google.android.material.snackbar.Snackbar;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cleaner.animation.AnimationEndCallback;
import app.cleaner.animation.AnimationStartCallback;
import app.cleaner.permission.PermissionType;
import app.prefs.PrefsManager;
import app.task.model.TaskType;
import mobile.guru.app.R;

/**
 * Static helpers shared by the screens: analytics events (Firebase Analytics and AppMetrica, both
 * set up by AFApplication), permission checks and requests, the permission snackbar, fades, the
 * installed-app list and the reminder alarm.
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    public static void logEvent(String name) {
        logEvent(name, null);
    }

    /**
     * Sends the event with its parameters (may be null) to both analytics backends.
     */
    public static void logEvent(String name, Map<String, Object> params) {
        if (AFApplication.firebaseAnalytics != null) {
            AFApplication.firebaseAnalytics.logEvent(name, toBundle(params));
        }
        if (params == null) {
            YandexMetrica.reportEvent(name);
        } else {
            YandexMetrica.reportEvent(name, params);
        }
    }

    private static Bundle toBundle(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Float || value instanceof Double) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Integer || value instanceof Long) {
                bundle.putLong(entry.getKey(), ((Number) value).longValue());
            } else {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return bundle;
    }

    /**
     * Logs a screen view of the screen that holds the context.
     */
    public static void logScreen(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("screen_class", context.getClass().getSimpleName());
        logEvent("screen_view", params);
    }

    public static boolean hasPermission(Context context, PermissionType type) {
        switch (type) {
            case USAGE_STATS:
                // Usage access is an app op, not a runtime permission; only MODE_ALLOWED counts.
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            case WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            case OVERLAY_DRAWING:
                return Settings.canDrawOverlays(context);
            case READ_EXTERNAL_STORAGE:
                return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            default:
                return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Usage access, which the boost screen needs.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        return hasPermission(context, PermissionType.USAGE_STATS);
    }

    /**
     * Opens the system screen where the user grants the permission.
     */
    public static void requestPermission(Context context, PermissionType type) {
        Intent intent;
        switch (type) {
            case USAGE_STATS:
                intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                break;
            case WRITE_SETTINGS:
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                break;
            case OVERLAY_DRAWING:
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                break;
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * An indefinite snackbar with the hint text; its button runs the action.
     */
    public static void showSnackbar(CoordinatorLayout anchor, int textRes, View.OnClickListener action) {
        Snackbar.make(anchor, textRes, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.dialog_permission_btn, action)
                .show();
    }

    public static void showPermissionSnackbar(CoordinatorLayout anchor, int textRes, View.OnClickListener action) {
        showSnackbar(anchor, textRes, action);
    }

    /**
     * Shows the view and fades it in; the callback runs when the fade starts.
     */
    public static void fadeIn(View view, long durationMs, final AnimationStartCallback callback) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(durationMs);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onAnimationStart(animation);
            }
        });
        animator.start();
    }

    /**
     * Fades the view out and hides it; the callback, if any, runs when the fade has ended.
     */
    public static void fadeOut(final View view, long durationMs, final AnimationEndCallback callback) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f).setDuration(durationMs);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                if (callback != null) {
                    callback.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }

    /**
     * The apps the user installed (not system apps); this app is one of them, so the list is
     * never empty.
     */
    public static List<ApplicationInfo> getInstalledApps(Context context) {
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * True for an app that is force-stopped, e.g. after the user closed it.
     */
    public static boolean isAppStopped(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
    }

    /**
     * True when both patterns hold the same dots in the same order.
     */
    public static boolean patternsEqual(List<PatternLockView.Dot> first, List<PatternLockView.Dot> second) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (first.get(i).getRow() != second.get(i).getRow()
                    || first.get(i).getColumn() != second.get(i).getColumn()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whole days since the last junk cleaning (one day when it never ran).
     */
    public static long getDaysSinceLastClean(Context context) {
        return (System.currentTimeMillis() - PrefsManager.getInstance().getLastCleaningTime()) / 86400000L;
    }

    public static String getAnalyticsId(Context context) {
        return AFApplication.getDeviceId(context.getContentResolver());
    }

    /**
     * Night is 23:00 to 08:59, when reminders wait until morning.
     */
    public static boolean isNightTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 23 || hour < 9;
    }

    /**
     * Sets an alarm that fires the receiver after the task's interval.
     */
    public static void scheduleTask(Context context, Class<? extends BroadcastReceiver> receiver, TaskType taskType) {
        Intent intent = new Intent(context, receiver);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + taskType.intervalMillis, alarmIntent);
    }

    public static void scheduleTaskReminder(Context context, Class<? extends BroadcastReceiver> receiver, TaskType taskType) {
        scheduleTask(context, receiver, taskType);
    }
}
