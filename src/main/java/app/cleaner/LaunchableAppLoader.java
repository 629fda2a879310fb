/*
 * Loads installed apps that have a launcher entry, doing the package queries on an IO thread and
 * delivering the result on the main thread. The background task writes launchableApps on this
 * loader, and the callback receives that same field. Overlapping loads therefore share one list
 * field.
 */
package app.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class LaunchableAppLoader {

    /**
     * Starts empty, so a load with a null context reports an empty list.
     */
    public List<ApplicationInfo> launchableApps = new ArrayList<>();

    public interface AppsCallback {
        void onApps(List<ApplicationInfo> apps);
    }

    /**
     * The onError override is empty, so callback is reached only through onComplete.
     * Precondition: if loading fails, the callback is never called.
     */
    public void loadApps(final Context context, final AppsCallback callback) {
        // Runs the filter task on the IO scheduler and switches to the main thread before
        // onComplete reads launchableApps.
        io.reactivex.Completable.fromAction(new InstalledAppsFilterTask(this, context))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onApps(launchableApps);
                        }
                    }
                });
    }

    /**
     * Keeps apps for which getLaunchIntentForPackage returns an intent, in input order. An
     * exception on one app skips only that app.
     */
    public final List<ApplicationInfo> filterLaunchable(final Context context, final List<ApplicationInfo> apps) {
        final List<ApplicationInfo> result = new ArrayList<>();
        for (final ApplicationInfo app: apps) {
            try {
                final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
                if (launchIntent != null) {
                    result.add(app);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
