package app.ui.cleaner.callbacks;

import android.app.Activity;
import android.content.Context;

import app.appinfo.AppList;
import app.cleaner.LaunchableAppLoader.AppsCallback;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the app list and passes it, with the captured fragment, context, app, items and
 * activity, to a CleanupTask.
 */
public final class CleanupCallback implements AppsCallback {
    public final CleanerFragment fragment;
    public final Context context;
    public final AppList app;
    public final List items;
    public final Activity activity;

    /**
     * Each call creates a new single-thread executor, so every delivery of apps runs as its own
     * background task; it is shut down once the task is queued, so its thread ends with it.
     */
    @Override
    public final void onApps(List apps) {
        // Process the received apps off the main thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new CacheScanRunnable(fragment, apps, context, app, items, activity));
        executor.shutdown();
    }

    public CleanupCallback(CleanerFragment fragment, Context context, AppList app, List items, Activity activity) {
        this.fragment = fragment;
        this.context = context;
        this.app = app;
        this.items = items;
        this.activity = activity;
    }
}
