/*
 * Holds the host that the scan tasks check and cast before reporting, plus static helpers for
 * sizes and app flags. ResultListener is how the scan tasks hand back their files. The host and
 * clean listener interfaces declare no methods.
 */
package app.cleaner;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class CleanerUtils {

  public interface CleanerHost { }

  public interface CleanListener { }

  /**
   * Set in the constructor and read by the scan tasks; while it is null they report nothing.
   */
  public CleanerHost host;

  public CleanerUtils(final CleanerHost host) {
    this.host = host;
  }

  public interface ResultListener {
    void onFilesFound(final List<File> files);
  }

  /**
   * Uses 1024-based units, with digitGroups as the whole part of the log base 1024. So 1536 gives
   * 1 and "1.5 KB", and 1023 gives 0 and "1,023 B". Zero or negative sizes return "0 GB".
   */
  public static String formatSize(long size) {
    if (size <= 0) {
      return "0 GB";
    }
    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
    int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
    return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
  }

  /**
   * Walks the tree breadth-first with a queue and sums file lengths at every depth. A plain file
   * returns its own length, a missing path returns 0, and unreadable folders add nothing.
   */
  public static long folderSize(File directory) {
    long length = 0;
    if (directory.exists()) {
      if (!directory.isDirectory()) {
        length += directory.length();
      } else {
        final LinkedList<File> folders = new LinkedList<>();
        folders.add(directory);
        File folder;
        while (!folders.isEmpty()) {
          folder = folders.remove(0);
          if (!folder.exists()) {
            continue;
          }
          File[] files = folder.listFiles();
          if (files == null || files.length == 0) {
            continue;
          }
          for (File file : files) {
            if (file.isDirectory()) {
              folders.add(file);
            } else {
              length += file.length();
            }
          }
        }
      }
    }
    return length;
  }

  /**
   * True only when neither the system flag nor the updated-system flag is set, so updated
   * preinstalled apps count as system apps.
   */
  public static boolean isUserApp(ApplicationInfo ai) {
    int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    return (ai.flags & mask) == 0;
  }

}
