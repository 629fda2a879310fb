package app.ui.cleaner.callbacks;

import app.cleaner.CleanerUtils;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

/**
 * Holds the cleaner activity as a CleanerUtils.CleanListener and declares no methods of its own.
 */
public final class ActivityHolder implements CleanerUtils.CleanListener {
    public final CleanerActivity activity;

    public ActivityHolder(CleanerActivity activity) {
        this.activity = activity;
    }
}
