package app.ui.cleaner.callbacks;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import java.util.concurrent.CountDownLatch;

/**
 * Holds the latch that CleanTask awaits after asking the package manager to free storage.
 */
public class StorageStatsObserver extends c.a.a.a.a_2 {
    public final CountDownLatch latch;

    public StorageStatsObserver(CleanerActivity ignored, CountDownLatch latch) {
        this.latch = latch;
    }
}
