/*
 * Handles a successful danger search for a newly added package. It reads the packageInfo and
 * storePage that DangerSearchTask left on the ForegroundService and builds an AppRiskInfo from
 * AppRiskAnalyzer checks. It stores the report in the app database when the dangerScore is at
 * least 6. It then posts an AppScanNotificationTask one second later. The emitted value is not
 * read: the package name comes from service.addedPackage, so both steps must refer to the same
 * package.
 */
package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.dranolin.phonekeeper.AFApplication;
import com.dranolin.phonekeeper.services.ForegroundService;

import app.cleaner.AppRiskAnalyzer;
import app.model.AppRiskInfo;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public final class ScanResultHandler implements Consumer {
    public final ForegroundService.PackageAddedReceiver owner;
    public final Context context;
    public final Intent intent;

    @Override
    public final void accept(Object obj) {

        ForegroundService.PackageAddedReceiver owner = this.owner;
        final Context context = this.context;
        final Intent intent = this.intent;

        Log.d("TAG", "initSearchDangers: SUCCESS");

        // packageInfo is null when the package lookup failed, and then nothing happens. The
        // install must also be under 10,000 ms old. For example, an app installed 3 s ago gives
        // 3000 and proceeds, while one installed 12 s ago gives 12000 and is skipped, as is an
        // update to an older app.
        if  (owner.service.packageInfo != null && System.currentTimeMillis() - owner.service.packageInfo.firstInstallTime < 10000) {
            PackageManager packageManager = context.getPackageManager();
            String name = owner.service.addedPackage;
            // Stays empty if the label lookup fails, so the report still gets built.
            String appName = "";
            try {
                ApplicationInfo ai = packageManager.getApplicationInfo(name, 0);
                appName = packageManager.getApplicationLabel(ai).toString();

            } catch (PackageManager.NameNotFoundException e) {
            }
            // Every store-page check receives storePage, which is null when the store did not
            // answer.
            AppRiskInfo appRiskInfo = new AppRiskInfo(appName, owner.service.addedPackage,
                    AppRiskAnalyzer.getInstallCount(owner.service.storePage),
                    AppRiskAnalyzer.isUnpublishedThreat(owner.service.storePage, context.getPackageManager(), owner.service.addedPackage),
                    AppRiskAnalyzer.hasLowRating(owner.service.storePage),
                    AppRiskAnalyzer.hasNoRatings(owner.service.storePage),
                    AppRiskAnalyzer.isSignatureSuspicious(context.getPackageManager(), owner.service.addedPackage),
                    AppRiskAnalyzer.hasSensitivePermission(owner.service.packageInfo),
                    AppRiskAnalyzer.countSensitivePermissions(owner.service.packageInfo),
                    getAppPermissions(owner.service.packageInfo),
                    new SimpleDateFormat("dd.MM.yyyy")
                            .format(new Date(owner.service.packageInfo.firstInstallTime)),
                    AppRiskAnalyzer.computeRiskScore(owner.service.storePage,context.getPackageManager(), owner.service.packageInfo));

            // Only reports with a dangerScore of at least 6 are saved, which matches the danger
            // branch in AppScanNotificationTask.
            if (appRiskInfo.dangerScore / 6 >= 1) {
                AFApplication.instance.database.appModelDao().insertApp(appRiskInfo);
            }

            final AppRiskInfo report = appRiskInfo;

            // new Handler() binds to the current thread's Looper, so accept must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new AppScanNotificationTask(owner.service, context, intent, report), 1000);
        }
    }

    /**
     * Returns a new list each time. The list is empty when requestedPermissions is null, which is
     * the case when the package was fetched without permission info.
     */
    private ArrayList<String> getAppPermissions(PackageInfo packageInfo) {
        ArrayList<String> permissionList = new ArrayList<>();
        String[] appPermissions = packageInfo.requestedPermissions;
        if (appPermissions != null) {
            permissionList.addAll(Arrays.asList(appPermissions));
        }
        return permissionList;
    }

    public ScanResultHandler(ForegroundService.PackageAddedReceiver owner, Context context, Intent intent) {
        this.owner = owner;
        this.context = context;
        this.intent = intent;
    }
}
