/*
 * Shows the post-install scan result for one package as a notification; ScanResultHandler posts it
 * with a one-second delay. It reads the package name from the broadcast intent and looks up the
 * app's label and icon. It then picks the danger or the safe layout from the report's dangerScore.
 * Both branches build a PendingIntent and RemoteViews through ForegroundService helpers, log
 * analytics events and show the notification on their own channel with their own id.
 */
package app.monitor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import com.dranolin.phonekeeper.services.ForegroundService;
import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import app.cleaner.AppRiskAnalyzer;
import app.model.AppRiskInfo;
import app.prefs.PrefsStore;
import app.tools.NotificationPresets;

import app.analytics.AnalyticsLogger;

import mobile.guru.app.R;

public final class AppScanNotificationTask implements Runnable{

    public final ForegroundService service;

    public final Context context;

    public final Intent intent;

    public final AppRiskInfo report;

    public AppScanNotificationTask(ForegroundService service, Context context, Intent intent, AppRiskInfo report) {
        this.service = service;
        this.context = context;
        this.intent = intent;
        this.report = report;
    }

    @Override
    public final void run() {
        final ForegroundService service = this.service;
        final Context context = this.context;
        final Intent intent = this.intent;
        AppRiskInfo report = this.report;
        boolean shouldReport;
        // This is true exactly when dangerScore is at least 6. For example, 7/6 reaches 1, while
        // 5/6 stays below 1. ScanResultHandler uses the same test to decide whether to store the
        // app.
        if (report.dangerScore / 6 >= 1) {
            shouldReport = true;
        } else {
            shouldReport = false;
        }
        ((PrefsStore) service.settings.prefsReadable).putLong("PREFS_KEY_LATEST_INSTALL_DATE", System.currentTimeMillis() - 172800000);
        // For a package broadcast the data URI has the form package:<name>, so the scheme-specific
        // part is the bare package name. The intent must carry data, or this line fails.
        final String appPackageName = intent.getData().getSchemeSpecificPart();
        Intent safeIntent = new Intent(context, SplashActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeIntent.putExtra("type", 8);
        safeIntent.putExtra("KEY_PACKAGE_NAME", appPackageName);
        safeIntent.putExtra("KEY_NOTIFICATION_SOURCE", true);

        PackageManager manager = context.getPackageManager();
        ApplicationInfo info = null;
        // If the package is not found, info stays null and appName becomes the empty string, so
        // the title is blank rather than missing.
        try {
            info = manager.getApplicationInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e){
        }
        String appName = (info != null ? manager.getApplicationLabel(info) : "").toString();

        Bitmap bitmap = null;
        try {
            // A second lookup for the icon. If it fails, bitmap stays null and both branches skip
            // setting the icon.
            Drawable icon = manager.getApplicationInfo(appPackageName, 128).loadIcon(manager);
            bitmap = AppRiskAnalyzer.getBitmapFromDrawable(icon);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The danger branch opens the splash screen with type 8 and the package name, then returns
        // so the safe branch never runs for the same report.
        if (shouldReport) {
            AnalyticsLogger.logEvent("av_toolbar_show");
            final Intent dangerIntent = service.createSplashIntent(8, "go_push_av_danger");
            dangerIntent.putExtra("KEY_PACKAGE_NAME", appPackageName);
            final PendingIntent dangerPendingIntent = service.createActivityPendingIntent(context, dangerIntent);
            final RemoteViews dangerContentView = service.buildRegularRemoteViews(context, NotificationPresets.ANTIVIRUS_DANGER);
            if (bitmap != null) {
                dangerContentView.setImageViewBitmap(R.id.notificationRegularWithButtonIvIcon, bitmap);
            }
            dangerContentView.setTextViewText(R.id.notificationRegularWithButtonTvDataTitle, appName);
            AnalyticsLogger.logEvent("get_push_av_danger");
            service.showChannelNotification(context, dangerContentView, dangerPendingIntent, "CHANNEL_GROUP_NAME_ANTIVIRUS_APPLICATION_DANGER", "CHANNEL_NAME_ANTIVIRUS_APPLICATION_DANGER", "CHANNEL_ID_ANTIVIRUS_APPLICATION_DANGER", 420009);
            return;
        }
        AnalyticsLogger.logEvent("av_toolbar_safe_show");
        // The safe notification opens the installed app itself. If the app has no launchable
        // activity, it falls back to the splash screen, without the package extra.
        Intent launchIntent = service.getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (launchIntent == null) {
            launchIntent = new Intent(service, SplashActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra("KEY_NOTIFICATION_SOURCE", true);
        }
        final PendingIntent safePendingIntent = service.createActivityPendingIntent(context, launchIntent);
        final RemoteViews safeContentView = service.buildRegularRemoteViews(context, NotificationPresets.ANTIVIRUS_SAFE);
        if (bitmap != null) {
            safeContentView.setImageViewBitmap(R.id.notificationRegularWithButtonIvIcon, bitmap);
        }
        safeContentView.setTextViewText(R.id.notificationRegularWithButtonTvDataTitle, appName);
        // The safe layout hides its action button, while the danger layout keeps it.
        safeContentView.setViewVisibility(R.id.notificationRegularWithButtonTvButtonAction, View.GONE);
        AnalyticsLogger.logEvent("get_push_av_safe");
        service.showChannelNotification(context, safeContentView, safePendingIntent, "CHANNEL_GROUP_NAME_ANTIVIRUS_APPLICATION_SAFE", "CHANNEL_NAME_ANTIVIRUS_APPLICATION_SAFE", "CHANNEL_ID_ANTIVIRUS_APPLICATION_SAFE", 420008);
    }
}
