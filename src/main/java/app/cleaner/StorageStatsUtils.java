/*
 * Reports storage as a (total, used) pair of byte counts and turns that pair into a whole-number
 * percentage.
 */
package app.cleaner;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.util.Pair;

import java.io.File;

public class StorageStatsUtils {

    public static final String TAG = "m";

    /**
     * Broadcast when RAM use is high; the service shows the RAM reminder on it.
     */
    public static final String RAM_REQUEST_ACTION = "com.dranolin.phonekeeper.ACTION_RAM";

    /**
     * The total comes from the external storage volume and the free space from the data directory,
     * and used is total minus free. Example: 4096-byte blocks, with 1,000,000 in total and 250,000
     * available, give a total of 4,096,000,000 and used of 3,072,000,000. If reading the total
     * fails, it stays 0.
     */
    public static Pair<Long, Long> getStorageStats() {
        long total = 0;
        long used = 0;
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdCard.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();

            total = blockSize * totalBlocks;
        } catch (Throwable t) {
            Log.d(TAG, "getMemoryStats: error: " + t.getMessage());
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        used = total - blockSize * availableBlocks;
        return new Pair<>(total, used);
    }

    public static int storageUsedPercent(Pair<Long, Long> storageStats) {
        int percent;

        try {
            // Uses integer math, so the pair above gives 75. A total of 0 throws
            // ArithmeticException and yields 0.
            percent = (int)(storageStats.second * 100 / storageStats.first);
        } catch (ArithmeticException e) {
            percent = 0;
            Log.d(TAG, "memoryStatsToPercent: e: " + e.getMessage());
        }

        return percent;
    }
}
