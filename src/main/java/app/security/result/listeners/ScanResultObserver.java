/*
 * Handles each value the observed LiveData delivers during a scan. A non-null AppRiskInfo updates
 * the shown name, icon and the static scanned and threat counters on SecurityScanActivity, and
 * null marks the end of the scan. A stored record for the same package, found through the view
 * model's AppDao, replaces the scanned values when deciding whether the app counts as a threat.
 */
package app.security.result.listeners;

import androidx.lifecycle.Observer;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dranolin.phonekeeper.ui.security.activity.SecurityScanActivity;

import app.dao.AppDao;
import app.dao.AppDaoImpl;
import app.model.AppRiskInfo;

public final class ScanResultObserver implements Observer {
    public final SecurityScanActivity activity;

    @Override
    public final void onChanged(Object obj) {
        SecurityScanActivity activity = this.activity;
        AppRiskInfo scanned = (AppRiskInfo) obj;
        if (scanned != null) {
            AppDao dao = activity.viewModel.getDangerStore();
            String packageName = scanned.packageName;
            // The DAO must be an AppDaoImpl or the cast throws; a null result sends the decision
            // to the scanned app's own score below.
            AppRiskInfo stored = ((AppDaoImpl) dao).getAppByPackageName(packageName);
            activity.appNameText.setText(scanned.appName);
            Drawable drawable = null;
            try {
                drawable = activity.getPackageManager().getApplicationIcon(scanned.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A NameNotFoundException leaves drawable null, which clears the previous app's icon.
            activity.appIconView.setImageDrawable(drawable);
            SecurityScanActivity.scannedAppsCount++;
            // an already stored app only counts as a threat while its status is 0
            if (stored != null) {
                // Dividing by 6.0 and testing >= 1.0 counts a score of 6 or more: 5 gives 0.83 and
                // is skipped, 6 gives 1.0 and counts.
                if (stored.trust == 0 && stored.dangerScore / 6.0 >= 1.0) {
                    int count = ++SecurityScanActivity.threatAppsCount;
                    activity.threatsCountText.setText(String.valueOf(count));
                }
            } else if (scanned.dangerScore / 6.0 >= 1.0) {
                int count = ++SecurityScanActivity.threatAppsCount;
                activity.threatsCountText.setText(String.valueOf(count));
            }
            activity.progressText.setText(String.valueOf(SecurityScanActivity.scannedAppsCount));
        } else {
            // finishScanAnimation runs here only while the screen is resumed. Otherwise only the
            // flag is set, and onResume runs it.
            activity.waitForFinish = true;
            if (activity.isResumed) {
                activity.finishScanAnimation();
            }
        }
    }

    public ScanResultObserver(SecurityScanActivity activity) {
        this.activity = activity;
    }
}
