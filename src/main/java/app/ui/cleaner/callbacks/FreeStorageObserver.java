package app.ui.cleaner.callbacks;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import java.util.concurrent.CountDownLatch;

/**
 * Holds the latch that CleanTask awaits after asking the package manager to free storage.
 */
public class FreeStorageObserver extends android.content.pm.IPackageDataObserver.Stub {
    public final CountDownLatch latch;

    public FreeStorageObserver(CleanerActivity ignored, CountDownLatch latch) {
        this.latch = latch;
    }

    /**
     * The package manager is done freeing storage, so the waiting clean goes on.
     */
    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        latch.countDown();
    }
}
