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

/**
 * Deletes stored untrusted entries whose app is no longer an installed user app, then emits what
 * remains. Results go into the caller's list, which DangerListConsumer publishes.
 */
public final class WhitelistFilterEmitter implements SingleOnSubscribe {
    public final PackageManager packageManager;
    public final ArrayList results;
    public final SecurityViewModel viewModel;

    public WhitelistFilterEmitter(SecurityViewModel securityViewModel, PackageManager packageManager2, ArrayList arrayList) {
        this.viewModel = securityViewModel;
        this.packageManager = packageManager2;
        this.results = arrayList;
    }

    @Override
    public final void subscribe(SingleEmitter resultEmitter) {
        SecurityViewModel securityViewModel = this.viewModel;
        PackageManager packageManager2 = this.packageManager;
        ArrayList arrayList = this.results;
        ArrayList arrayList2 = new ArrayList();
        List<PackageInfo> installedPackages = packageManager2.getInstalledPackages(0);
        List<ApplicationInfo> filterLaunchableApps = securityViewModel.filterLaunchableApps(packageManager2.getInstalledApplications(128), packageManager2);
        // Keeps installed, launchable user apps other than "com.dranolin.phonekeeper". A package listed
        // twice is added twice, which only repeats the lookup below.
        for (int i = 0; i < ((ArrayList) filterLaunchableApps).size(); i++) {
            for (int i2 = 0; i2 < installedPackages.size(); i2++) {
                if (((ApplicationInfo) ((ArrayList) filterLaunchableApps).get(i)).packageName.equals(installedPackages.get(i2).packageName) && !((PackageInfo) installedPackages.get(i2)).packageName.equals("com.dranolin.phonekeeper") && CleanerUtils.isUserApp((ApplicationInfo) ((ArrayList) filterLaunchableApps).get(i))) {
                    arrayList2.add(installedPackages.get(i2));
                }
            }
        }
        // Drop stored entries whose app is no longer installed
        Iterator<AppRiskInfo> it = ((AppDaoImpl) securityViewModel.getDangerStore()).getUntrustedApps().iterator();
        while (true) {
            if (it.hasNext()) {
                AppRiskInfo next = it.next();
                boolean z2 = false;
                Iterator it2 = arrayList2.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    } else if (((PackageInfo) it2.next()).packageName.equals(next.packageName)) {
                        z2 = true;
                        break;
                    }
                }
                if (!z2) {
                    ((AppDaoImpl) securityViewModel.getDangerStore()).deleteApp(next);
                }
            } else {
                // The store is read again after the deletions, so removed entries are not emitted.
                arrayList.addAll(((AppDaoImpl) securityViewModel.getDangerStore()).getUntrustedApps());
                resultEmitter.onSuccess(arrayList);
                return;
            }
        }
    }
}
