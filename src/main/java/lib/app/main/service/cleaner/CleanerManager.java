/*
 * Estimates reclaimable storage and, when the total exceeds 200 MB, shows a cleaner notification
 * at most once per 24 hours. JunkSizeScanTask adds up bytes on a worker thread from several
 * sources: the cache and files folders of launchable non-system apps, .apk files at the storage
 * root, and files of 10 MiB or more found by collectLargeFiles. onPostExecute gets a manager back
 * through the JunkScanCallback marker and checks the last-shown timestamp in prefs. It then
 * records a new timestamp and posts the notification. The host must be a ForegroundService, since
 * every use casts it.
 */
package lib.app.main.service.cleaner;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;

import app.cleaner.CleanerUtils;
import app.config.RemoteConfigReader;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.tools.NotificationPresets;
import app.monitor.junk.JunkScanCallback;
import app.monitor.junk.JunkScanListener;
import app.monitor.junk.ServiceHost;

import com.dranolin.phonekeeper.services.ForegroundService;

import app.analytics.AnalyticsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobile.guru.app.R;

public class CleanerManager implements JunkScanListener {

    public static final String TAG = "d";
    public final ServiceHost host;
    /**
     * A JunkScanCallback wrapping this manager. onPostExecute depends on that exact type when it
     * casts.
     */
    public final ForegroundService.ServiceMarker scanCallback;

    public final RemoteConfigReader settings;
    public JunkSizeScanTask cleanerTask;

    /**
     * The last-shown timestamp is read and written through this PrefsManager, and writes cast its
     * prefsReadable to PrefsStore.
     */
    public final PrefsManager cleanerPrefs;

    /**
     * Recursively walks the children of file and returns every non-directory of at least 10 MiB
     * whose name does not end in .apk. Length is integer-divided twice, so a file of 10,485,759
     * bytes gives 9 and is left out, while 10,485,760 gives 10 and is kept. A directory that
     * cannot be listed, or is empty, yields an empty list.
     */
    public ArrayList<File> collectLargeFiles(File file) {
        File[] listFiles = file.listFiles();
        ArrayList<File> largeFiles = new ArrayList<>();
        if (listFiles == null || listFiles.length <= 0) {
            return largeFiles;
        }
        for (File childFile : listFiles) {
            // A child named like the Downloads folder is not descended into; it goes through the
            // size test as if it were a file.
            if (!childFile.isDirectory() || childFile.getName().equals(Environment.DIRECTORY_DOWNLOADS)) {
                if ((childFile.length() / 1024) / 1024 >= 10) {
                    // Root .apk files are added separately in doInBackground, so skipping them
                    // here keeps those from being counted twice.
                    if (!childFile.getName().endsWith(".apk")) {
                        largeFiles.add(childFile);
                    }
                }
            } else {
                largeFiles.addAll(collectLargeFiles(childFile));
            }
        }
        return largeFiles;
    }

    /**
     * Saves the current time as the last-shown moment. onPostExecute calls this just before
     * posting the notification.
     */
    public final void recordCleanerShown() {
        long currentTimeMillis = System.currentTimeMillis();
        ((PrefsStore) cleanerPrefs.prefsReadable).putLong("PREFS_KEY_LAST_SHOWN_CLEANER_NOTIFICATION_TIMESTAMP", currentTimeMillis);
    }


    /**
     * Builds the cleaner notification. Tapping it opens the splash intent built with 7 and
     * go_push_trash. The regular layout gets the description text with the formatted size filled
     * in. The notification is posted on the cleaner junk channel with id 420010.
     */
    public final void showJunkNotification(String formattedJunkSize) {
        ForegroundService service = ((ForegroundService) this.host);
        PendingIntent pendingIntent = service.createActivityPendingIntent(service, service.createSplashIntent(7,"go_push_trash"));
        RemoteViews content = service.buildRegularRemoteViews(service, NotificationPresets.CLEANER);
        content.setTextViewText(R.id.notificationRegularWithButtonTvDataDescription, service.getString(R.string.notification_cleaner_description, formattedJunkSize));

        AnalyticsLogger.logEvent("get_push_trash");
        service.showChannelNotification(service, content, pendingIntent, "CHANNEL_GROUP_NAME_CLEANER_JUNK", "CHANNEL_NAME_CLEANER_JUNK", "CHANNEL_ID_CLEANER_JUNK", 420010);
    }

    public CleanerManager(ServiceHost iService){
        // The marker is built around this manager, so a task created with scanCallback can reach
        // it from onPostExecute.
        this.scanCallback = new JunkScanCallback(this);
        this.host = iService;
        this.settings = RemoteConfigReader.getInstance();
        this.cleanerPrefs = PrefsManager.getInstance();
    }

    /**
     * Non-static inner task. doInBackground uses the outer host and collectLargeFiles on a worker
     * thread. onPostExecute instead reaches a manager through callback.
     */
    public class JunkSizeScanTask extends AsyncTask<Void, Void, Long> {

        public JunkSizeScanTask(ForegroundService.ServiceMarker serviceMarker){
            this.callback = serviceMarker;
        }
        public final ForegroundService.ServiceMarker callback;

        @Override
        public Long doInBackground(Void... voidArr) {
            long totalSize;
            long emptyFoldersSize = 0;
            File[] dataFolders = new File("/storage/emulated/0/Android/data/").listFiles();
            if (dataFolders != null) {
                for (File dataFolder : dataFolders) {
                    if (dataFolder.isDirectory() && CleanerUtils.folderSize(dataFolder) == 0) {
                        emptyFoldersSize += CleanerUtils.folderSize(dataFolder);
                    }
                }
                totalSize = emptyFoldersSize;
            } else {
                totalSize = 0;
            }
            // With no application context, the sum so far is returned and the app, root-apk and
            // large-file passes are skipped.
            Context context = ((ForegroundService) host).getApplicationContext();
            if (context == null) {
                return totalSize;
            }
            List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            ArrayList<ApplicationInfo> launchableApps = new ArrayList<>();
            // Only apps with a launcher intent are kept. A failure on one package is printed, and
            // that package is left out.
            for (ApplicationInfo installedApp : installedApplications) {
                try {
                    if (context.getPackageManager().getLaunchIntentForPackage(installedApp.packageName) != null) {
                        launchableApps.add(installedApp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (launchableApps.size() != 0) {
                Iterator<ApplicationInfo> appIterator = launchableApps.iterator();
                while (appIterator.hasNext()) {
                    ApplicationInfo applicationInfo = appIterator.next();
                    int userApp = 1;
                    // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
                    if (!applicationInfo.packageName.equals(context.getPackageName()) && (applicationInfo.flags & 129) == 0) {
                        File cacheFolder = new File("/storage/emulated/0/Android/data/" + applicationInfo.packageName + "/cache");
                        // File.length is 0 for a missing path, so absent cache folders are skipped
                        // before the full folderSize walk. For example, an app with no cache
                        // folder adds nothing.
                        if (!(cacheFolder.length() == 0 || CleanerUtils.folderSize(cacheFolder) == 0)) {
                            totalSize += CleanerUtils.folderSize(cacheFolder);
                        }
                    }
                    if (!applicationInfo.packageName.equals(context.getPackageName())) {
                        // Bits 1 and 128 mark system and updated system apps. For example, flags
                        // of 128 set userApp to 0, so that app's files folder is not counted.
                        if ((applicationInfo.flags & 129) != 0) {
                            userApp = 0;
                        }
                        if (userApp != 0) {
                            File filesFolder = new File("/storage/emulated/0/Android/data/" + applicationInfo.packageName + "/files");
                            if (!(filesFolder.length() == 0 || CleanerUtils.folderSize(filesFolder) == 0)) {
                                totalSize += CleanerUtils.folderSize(filesFolder);
                            }
                        }
                    }
                }
            }
            File[] rootFiles = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).listFiles();
            // Root .apk files count only when the Android/data listing also succeeded.
            if (!(dataFolders == null || rootFiles == null)) {
                for (File rootFile : rootFiles) {
                    String name = rootFile.getName();
                    if (name.endsWith(".apk")) {
                        totalSize += rootFile.length();
                    }
                }
            }
            // Large files anywhere on shared storage are added last, each by its own length.
            ArrayList<File> largeFiles = collectLargeFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
            Iterator<File> largeFileIterator = largeFiles.iterator();
            while (largeFileIterator.hasNext()) {
                totalSize += largeFileIterator.next().length();
            }
            return totalSize;
        }

        @Override
        public void onPostExecute(Long junkSize) {
            super.onPostExecute(junkSize);
            ForegroundService.ServiceMarker callback = this.callback;
            if (callback != null) {
                long length = junkSize;
                CleanerManager scanner = ((JunkScanCallback) callback).scanner;
                ServiceHost scanHost = scanner.host;
                if (scanHost != null && ((ForegroundService) scanHost).getApplicationContext() != null && scanner.cleanerPrefs != null) {

                    Log.d(TAG, "handleJunkScan: length: " + CleanerUtils.formatSize(length));

                    // The limit 200 * 1024 * 1024 is 209,715,200 bytes and fits in an int. For
                    // example, 250 MB of junk passes and 150 MB does not.
                    if (length > 200 * 1024 * 1024){
                        long lastTimeShown = scanner.cleanerPrefs.getLastCleanerNotificationTime();
                        boolean isRequired = true;

                        // 86,400,000 ms is 24 hours. For example, if the last showing was 23 hours
                        // ago, the difference is 82,800,000, which is not greater, so nothing is
                        // shown.
                        int diffInMillis = 86400000;
                        boolean isShowingRequired = System.currentTimeMillis() - lastTimeShown > diffInMillis && isRequired;
                        Log.d(TAG, "handleJunkScan: isShowingRequired: " + isShowingRequired);

                        if (isShowingRequired) {
                            // The timestamp is saved before posting, so if posting fails, the next
                            // 24-hour wait still starts.
                            scanner.recordCleanerShown();
                            scanner.showJunkNotification(CleanerUtils.formatSize(length));
                        }
                    }
                }
            }
        }
    }

}
