/*
 * Collects files whose names end in ".apk" from the public Downloads folder and the external
 * storage root, then hands the list to the callback. Only the top level of each folder is read,
 * and the name test is case-sensitive, so "a.APK" is skipped. Nothing is reported while the owner
 * has no host. Otherwise the callback gets the list if the host fragment is active, or null if it
 * is not.
 */
package app.cleaner;

import android.os.Environment;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ApkFileScanTask implements Runnable {

    public final CleanerUtils owner;
    public final CleanerUtils.ResultListener callback;

    public ApkFileScanTask(final CleanerUtils owner, final CleanerUtils.ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The host is cast to CleanerFragment further down, so the whole scan is skipped while it
        // is unset.
        if (owner.host != null) {
            final File downloads = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
            final File storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            final List<File> apks = new ArrayList<>();
            // listFiles returns null for a missing or unreadable folder; that folder is then
            // skipped, and the list may end up empty.
            if (downloads.listFiles() != null) {
                File[] files = downloads.listFiles();
                Objects.requireNonNull(files);
                for (File file: files) {
                    if (file.getName().endsWith(".apk")) {
                        apks.add(file);
                    }
                }
            }
            if (storageRoot.listFiles() != null) {
                File[] files = storageRoot.listFiles();
                Objects.requireNonNull(files);
                for (File file: files) {
                    if (file.getName().endsWith(".apk")) {
                        apks.add(file);
                    }
                }
            }
            callback.onFilesFound(((CleanerFragment)owner.host).isActive ? apks : null);
        }
    }

}
