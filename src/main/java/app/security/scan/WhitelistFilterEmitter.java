/*
 * Rebuilds the stored list of untrusted apps for display. It collects launchable user packages and
 * deletes each stored untrusted entry whose package is not among them. It then reads the untrusted
 * apps again and emits them through the results list shared with DangerListConsumer.
 */
package app.security.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.cleaner.CleanerUtils;
import app.dao.AppDaoImpl;
import app.model.AppRiskInfo;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WhitelistFilterEmitter implements SingleOnSubscribe {
    public final PackageManager packageManager;
    public final ArrayList results;
    public final SecurityViewModel viewModel;

    public WhitelistFilterEmitter(SecurityViewModel securityViewModel, PackageManager packageManager, ArrayList results) {
        this.viewModel = securityViewModel;
        this.packageManager = packageManager;
        this.results = results;
    }

    @Override
    public final void subscribe(SingleEmitter resultEmitter) {
        SecurityViewModel securityViewModel = this.viewModel;
        PackageManager pm = this.packageManager;
        ArrayList results = this.results;
        ArrayList userPackages = new ArrayList();
        // Flags 0 is enough here, since only package names are compared.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<ApplicationInfo> filterLaunchableApps = securityViewModel.filterLaunchableApps(pm.getInstalledApplications(128), pm);
        // Keeps installed, launchable user apps other than "com.dranolin.phonekeeper". A package listed
        // twice is added twice, which only repeats the lookup below.
        for (int i = 0; i < filterLaunchableApps.size(); i++) {
            for (int j = 0; j < installedPackages.size(); j++) {
                if (filterLaunchableApps.get(i).packageName.equals(installedPackages.get(j).packageName) && !installedPackages.get(j).packageName.equals("com.dranolin.phonekeeper") && CleanerUtils.isUserApp(filterLaunchableApps.get(i))) {
                    userPackages.add(installedPackages.get(j));
                }
            }
        }
        // Drop stored entries whose app is no longer installed
        Iterator<AppRiskInfo> it = ((AppDaoImpl) securityViewModel.getDangerStore()).getUntrustedApps().iterator();
        while (true) {
            if (it.hasNext()) {
                AppRiskInfo next = it.next();
                boolean installed = false;
                // A linear search of the kept packages, so the cost grows with stored entries
                // times user packages.
                Iterator packages = userPackages.iterator();
                while (true) {
                    if (!packages.hasNext()) {
                        break;
                    } else if (((PackageInfo) packages.next()).packageName.equals(next.packageName)) {
                        installed = true;
                        break;
                    }
                }
                // An entry is also deleted when its app is still installed but is no longer
                // launchable or no longer a user app, because only those were collected.
                if (!installed) {
                    ((AppDaoImpl) securityViewModel.getDangerStore()).deleteApp(next);
                }
            } else {
                // The DAO is queried again after the deletions, so results holds only surviving
                // entries; results is appended to, not cleared.
                results.addAll(((AppDaoImpl) securityViewModel.getDangerStore()).getUntrustedApps());
                resultEmitter.onSuccess(results);
                return;
            }
        }
    }
}
