/*
 * Finds folders directly under Android/data on external storage that hold no file bytes at any
 * depth, and hands them to the callback. A folder holding only empty files or empty subfolders
 * also counts, since folderSize sums lengths. The callback gets null instead of the list when the
 * host fragment is inactive, and is not called at all without a host.
 */
package app.cleaner;

import android.os.Environment;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class EmptyDataFolderTask implements Runnable {

  public final CleanerUtils owner;
  public final CleanerUtils.ResultListener callback;

  public EmptyDataFolderTask(final CleanerUtils owner, final CleanerUtils.ResultListener callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void run() {
    if (owner.host != null) {
      final List<File> dirs = new ArrayList<>();
      File data = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/");
      File[] files = data.listFiles();
      // A missing or unreadable folder becomes an empty array, so the callback then gets an empty
      // list.
      if (files == null) {
        files = new File[0];
      }
      for (File file: files) {
        if (file.isDirectory() && CleanerUtils.folderSize(file) == 0) {
          dirs.add(file);
        }
      }
        callback.onFilesFound(((CleanerFragment)owner.host).isActive ? dirs : null);
    }
  }

}
