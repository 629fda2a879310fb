package app.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class LaunchableAppLoader {

    public List<ApplicationInfo> launchableApps = new ArrayList<>();

    /**
     * Receives launchableApps once loading completes.
     */
    public interface AppsCallback {
        void onApps(List<ApplicationInfo> apps);
    }

    /**
     * The override c takes a Throwable and is empty, so callback is reached only through d.
     * Precondition: if loading fails, the callback is never called.
     */
    public void loadApps(final Context context, final AppsCallback callback) {
        new f.a.o.e.a.a(new InstalledAppsFilterTask(this, context))
                .d(f.a.q.a.b)
                .a(f.a.k.a.a.a())
                .b(new f.a.p.a() {
                    @Override
                    public void c(Throwable et) {
                    }

                    @Override
                    public void d() {
                        if (callback != null) {
                            callback.onApps(launchableApps);
                        }
                    }
                });
    }

    /**
     * Keeps apps that have a launch intent. A lookup that throws drops only that app, and the loop
     * continues.
     */
    public final List<ApplicationInfo> filterLaunchable(final Context context, final List<ApplicationInfo> apps) {
        final List<ApplicationInfo> result = new ArrayList<>();
        for (final ApplicationInfo app: apps) {
            try {
                final Intent i = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
                if (i != null) {
                    result.add(app);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
