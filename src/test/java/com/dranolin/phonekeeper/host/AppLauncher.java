package com.dranolin.phonekeeper.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's part of starting the app, as Android does it and Robolectric doesn't: creates the content providers the
 * manifest declares, starts the launcher activity, and then starts each activity and service the app asks for while the
 * clock runs. Used by the start runner and the tests.
 */
public final class AppLauncher {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    private final Map<Activity, Activity> starters = new HashMap<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    /** Creates the manifest's providers and starts the launcher activity with the given extras. */
    public static AppLauncher launch(Intent extras) throws Exception {
        AppLauncher host = new AppLauncher();
        host.installProviders();
        PackageManager pm = host.app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null && extras.getExtras() != null) main.putExtras(extras.getExtras());
        host.start(main);
        return host;
    }

    @SuppressWarnings("unchecked")
    private void installProviders() throws Exception {
        // each launch is a new process: WorkManager's singleton from an earlier launch in this JVM goes first
        WorkManagerImpl.setDelegate(null);
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // and so does the snackbar queue, which would otherwise wait on a snackbar of a gone activity
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo p : info.providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity starter = top();
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (below != null && !stopped.contains(below)) below.pause();
        activities.add(Robolectric.buildActivity(cls, intent).setup());
        starters.put(top(), starter);
        if (below != null && !stopped.contains(below)) {   // the activity underneath stops, as on a device
            below.stop();
            stopped.add(below);
        }
    }

    /** Lets the app run for the given time on the fake clock, starting what it asks for on the way. */
    public void run(long millis) throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        for (long t = 0; t <= millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                }
            }
            while ((next = shadowApp.getNextStartedService()) != null) {
                if (next.getComponent() == null) continue;
                Class<? extends Service> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                Service running = null;
                for (Service s : services) if (s.getClass() == cls) running = s;
                if (running == null) {
                    running = Robolectric.buildService(cls, next).create().get();
                    services.add(running);
                }
                running.onStartCommand(next, 0, services.size());
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                if (c.get().isFinishing()) {
                    // as on a device: the finishing one pauses, the one underneath restarts, gets the result if it
                    // asked for one, and resumes; then the finishing one stops and goes
                    if (!stopped.contains(c)) c.pause();
                    activities.remove(c);
                    ActivityController<? extends Activity> back = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                    boolean returning = back != null && back.get() == top() && stopped.remove(back);
                    if (returning) back.restart();
                    Activity starter = starters.remove(c.get());
                    if (starter != null && !starter.isDestroyed()) {
                        try {
                            shadowOf(starter).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                        } catch (RuntimeException notStartedForResult) {
                            // a plain start: no result to deliver
                        }
                    }
                    if (returning) back.resume();
                    if (!stopped.remove(c)) c.stop();
                    c.destroy();
                }
            }
        }
    }

    /** The running activities of the given class, oldest first. */
    public <T extends Activity> List<T> running(Class<T> cls) {
        List<T> found = new ArrayList<>();
        for (ActivityController<? extends Activity> c : activities) {
            if (cls.isInstance(c.get())) found.add(cls.cast(c.get()));
        }
        return found;
    }

    /** Runs until an activity of the given class is on top, at most maxMillis; returns it or null. */
    public <T extends Activity> T runUntil(Class<T> cls, long maxMillis) throws Exception {
        for (long t = 0; t < maxMillis; t += 500) {
            if (cls.isInstance(top())) return cls.cast(top());
            run(500);
        }
        return cls.isInstance(top()) ? cls.cast(top()) : null;
    }

    /** The activity started last that is still running. */
    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }
}
