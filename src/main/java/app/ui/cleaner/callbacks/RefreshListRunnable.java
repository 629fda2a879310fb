/*
 * Wraps CleanerFragment.refreshList in a Runnable so the scan callbacks can post a list refresh to
 * the UI thread.
 */
package app.ui.cleaner.callbacks;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

public final class RefreshListRunnable implements Runnable {
    public final CleanerFragment fragment;

    public RefreshListRunnable(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshList();
    }
}
