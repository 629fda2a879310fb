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
 * Receives the app list and passes it, with the captured fragment, context, dataItem, entries and
 * activity, to an AppDataScanRunnable.
 */
public final class AppDataCallback implements AppsCallback {
    public final CleanerFragment fragment;
    public final Context context;
    public final AppList dataItem;
    public final List entries;
    public final Activity activity;

    /**
     * Each call creates a new single-thread executor, so every delivery of apps runs as its own
     * background task; it is shut down once the task is queued, so its thread ends with it.
     */
    @Override
    public final void onApps(List apps) {
        // Process the received apps off the main thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new AppDataScanRunnable(fragment, apps, context, dataItem, entries, activity));
        executor.shutdown();
    }

    public AppDataCallback(CleanerFragment fragment, Context context, AppList dataItem, List entries, Activity activity) {
        this.fragment = fragment;
        this.context = context;
        this.dataItem = dataItem;
        this.entries = entries;
        this.activity = activity;
    }
}
