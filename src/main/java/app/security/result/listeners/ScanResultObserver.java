package app.security.result.listeners;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dranolin.phonekeeper.ui.security.activity.SecurityScanActivity;

import app.dao.AppDao;
import app.dao.AppDaoImpl;
import app.model.AppRiskInfo;

/**
 * Receives scanned apps one at a time. A null value is not an app: it marks the end of the scan.
 */
public final class ScanResultObserver implements d.q.r {
    public final SecurityScanActivity activity;

    @Override
    public final void a(Object obj) {
        SecurityScanActivity activity = this.activity;
        AppRiskInfo scanned = (AppRiskInfo) obj;
        if (scanned != null) {
            AppDao dao = activity.database.appDao();
            String packageName = scanned.packageName;
            AppRiskInfo stored = ((AppDaoImpl) dao).getByPackageName(packageName);
            activity.tvAppName.setText(scanned.appName);
            // If the package is not found, the icon stays null and the previous app's icon is
            // cleared rather than kept.
            Drawable drawable = null;
            try {
                drawable = activity.getPackageManager().getApplicationIcon(scanned.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            activity.imgAppIcon.setImageDrawable(drawable);
            SecurityScanActivity.scannedCount++;
            // an already stored app only counts as a threat while its status is 0
            if (stored != null) {
                // Dividing by 6.0 makes this true only for a score of 6 or more. A score of 5
                // gives 0.83 and is not counted; 6 gives 1.0.
                if (stored.status == 0 && stored.riskScore / 6.0 >= 1.0) {
                    int count = ++SecurityScanActivity.threatCount;
                    activity.tvThreatCount.setText(String.valueOf(count));
                }
            } else if (scanned.riskScore / 6.0 >= 1.0) {
                int count = ++SecurityScanActivity.threatCount;
                activity.tvThreatCount.setText(String.valueOf(count));
            }
            activity.tvScannedCount.setText(String.valueOf(SecurityScanActivity.scannedCount));
        } else {
            // finishScan runs here only if the animation has already completed. Otherwise only the
            // flag is set.
            activity.scanCompleted = true;
            if (activity.animationCompleted) {
                activity.finishScan();
            }
        }
    }

    public ScanResultObserver(SecurityScanActivity activity) {
        this.activity = activity;
    }
}
