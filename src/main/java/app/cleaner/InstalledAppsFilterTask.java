/*
 * Background action run by loadApps. It reads every installed app with metadata and stores the
 * launchable ones in the owner's launchableApps, which onComplete then passes on. With a null
 * context it does nothing, and the field keeps its earlier value.
 */
package app.cleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class InstalledAppsFilterTask implements io.reactivex.functions.Action {

    public final LaunchableAppLoader owner;
    public final Context context;

    public InstalledAppsFilterTask(final LaunchableAppLoader owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        if (context != null) {
            List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            owner.launchableApps = owner.filterLaunchable(context, apps);
        }
    }

}
