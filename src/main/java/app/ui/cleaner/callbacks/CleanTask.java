/*
 * Performs the clean as an RxJava Action and reports the bytes freed to CleanerActivity as it
 * goes. A group's count chooses the work: groups 3 and 4 hold paths that are deleted from disk.
 * Groups 1 and 2 hold packages whose folder under external Android/data is emptied after a
 * free-storage request to the package manager. Each package step blocks on a latch released by
 * FreeStorageObserver, so these requests run one at a time on the calling thread.
 */
package app.ui.cleaner.callbacks;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import app.appinfo.AppEntry;
import app.appinfo.AppList;
import app.cleaner.CleanerUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class CleanTask implements io.reactivex.functions.Action {
    public final CleanerActivity activity;
    public final ArrayList items;

    @Override
    public final void run() {
        String TAG = CleanerActivity.TAG;

        // items is a raw list that is cast to AppList per element, and any other element type
        // throws ClassCastException here.
        for (AppList group : (ArrayList<AppList>) this.items) {
            int groupType = group.count;
            // A count outside 1 to 4 skips the whole group.
            if (groupType != 1 && groupType != 2) {
                if (groupType != 3 && groupType != 4) {
                    continue;
                }

                // Files and folders are deleted directly
                for (AppEntry fileEntry : group.entries) {
                    // Only entries still checked in the list are touched.
                    if (fileEntry.enabled) {
                        File file = new File(fileEntry.label);
                        long fileSize;
                        if (file.isDirectory()) {
                            // delete() takes only an empty folder: clearDirectory deletes and
                            // counts the contents first, and what is left is measured here.
                            this.activity.clearDirectory(file);
                            fileSize = CleanerUtils.folderSize(file);
                        } else {
                            fileSize = file.length();
                        }

                        boolean deleted = false;
                        // Deletion falls back from the path, to its canonical form, and for a file
                        // in the app's private files directory to deleteFile.
                        if (!file.delete()) {
                            try {
                                deleted = file.getCanonicalFile().delete();
                                if (!deleted && this.activity.getFilesDir().equals(file.getParentFile())) {
                                    deleted = this.activity.deleteFile(file.getName());
                                }
                            } catch (IOException exception) {
                                Log.e(TAG, "error delete file " + exception);
                            }
                        } else {
                            deleted = true;
                        }

                        // A failed delete still calls addClearedLength, with 0, so each checked
                        // entry makes exactly one call whatever the outcome.
                        if (deleted) {
                            this.activity.addClearedLength(fileSize);
                        } else {
                            this.activity.addClearedLength(0L);
                        }
                    }
                }
                continue;
            }

            for (AppEntry entry : group.entries) {
                if (entry.enabled) {
                    // Always equals groupType here, so it is 1 or 2.
                    int cacheType = group.count;
                    Log.d(TAG, "cleanTask: start: totalOnClearLength: " + this.activity.totalOnClearLength);

                    // Hidden PackageManager API, looked up by reflection
                    try {
                        // The lookup is repeated for each checked entry, and the result is stored
                        // on the activity, where the invoke below reads it.
                        this.activity.freeStorageMethod = this.activity.getPackageManager().getClass().getMethod("freeStorageAndNotify", Long.TYPE, android.content.pm.IPackageDataObserver.class);
                    } catch (NoSuchMethodException exception) {
                        exception.printStackTrace();
                    }

                    // The latch holds this thread until FreeStorageObserver reports completion, or
                    // it is released at once when the permission is missing.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());

                    try {
                        int cacheClearPermission = ContextCompat.checkSelfPermission(this.activity, "android.permission.CLEAR_APP_CACHE");
                        if (cacheClearPermission == PackageManager.PERMISSION_GRANTED) {
                            // The amount requested is the data partition's full size, block count
                            // times block size; for example, 1,000,000 blocks of 4,096 bytes ask
                            // for 4,096,000,000 bytes.
                            this.activity.freeStorageMethod.invoke(this.activity.getPackageManager(), statFs.getBlockCountLong() * statFs.getBlockSizeLong(), new FreeStorageObserver(this.activity, countDownLatch));
                        } else {
                            countDownLatch.countDown();
                        }

                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data");
                            // The %s is filled with the entry's packageName, giving <external
                            // storage>/Android/data/<package>/cache or .../files.
                            String cacheFolderPath = dir.getAbsolutePath() + "/%s/cache";
                            String filesFolderPath = dir.getAbsolutePath() + "/%s/files";
                            if (dir.isDirectory()) {
                                File dest = null;
                                // Count 1 empties the package's files folder and count 2 its cache
                                // folder.
                                switch (cacheType) {
                                    case 1:
                                        dest = new File(String.format(filesFolderPath, entry.packageName));
                                        break;
                                    case 2:
                                        dest = new File(String.format(cacheFolderPath, entry.packageName));
                                }

                                if (dest == null) {
                                    continue;
                                }

                                this.activity.clearDirectory(dest);
                            } else {
                                Log.e(TAG, "External data directory is not a directory!");
                            }
                        } else {
                            Log.d(TAG, "External storage is unavailable");
                        }

                        // Waits for the free-storage callback; the external folder was cleared
                        // while the request was pending.
                        countDownLatch.await();
                    } catch (InterruptedException | IllegalAccessException | InvocationTargetException exception) {
                        exception.printStackTrace();
                        continue;
                    }

                    Log.d(TAG, "cleanTask: end: totalOnClearLength: " + this.activity.totalOnClearLength);
                }
            }
        }
    }

    public CleanTask(CleanerActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }
}
