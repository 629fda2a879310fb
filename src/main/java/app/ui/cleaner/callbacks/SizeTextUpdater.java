/*
 * Shows the bytes cleared so far in the activity's size text. It reads the shared total under the
 * activity's lock and is posted to the UI thread by ClearTaskCallback on each tick.
 */
package app.ui.cleaner.callbacks;

import android.widget.TextView;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import app.cleaner.CleanerUtils;

public final class SizeTextUpdater implements Runnable {
    public final CleanerActivity activity;

    @Override
    public final void run() {
        TextView sizeView = this.activity.sizeTextView;
        long cleared;
        synchronized (this.activity) {
            cleared = this.activity.totalOnClearLength;
        }
        sizeView.setText(CleanerUtils.formatSize(cleared));
    }

    public SizeTextUpdater(CleanerActivity activity) {
        this.activity = activity;
    }
}
