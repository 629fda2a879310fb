/*
 * On click, logs a clean_start event and records the current time as the last cleaning time. It
 * then serializes fragment.groupItems to JSON and saves it with the cleaning size in the
 * fragment's settings. Finally it starts CleanerActivity for a result with the fragment's request
 * code.
 */
package app.ui.cleaner.callbacks;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.prefs.PrefsStore;
import app.prefs.contract.PrefsReadable;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;
import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;
import com.google.gson.GsonBuilder;

public final class StartCleaningClickListener implements View.OnClickListener {
    public final CleanerFragment fragment;

    public StartCleaningClickListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsLogger.logEvent("clean_start");
        Intent intent = new Intent(fragment.requireActivity(), CleanerActivity.class);
        PrefsReadable prefs = fragment.settings.prefsReadable;
        ((PrefsStore) prefs).putLong("PREFS_KEY_LAST_CLEANING_DATETIME", System.currentTimeMillis());
        GsonBuilder builder = new GsonBuilder();
        // Only fields marked with Gson's @Expose annotation are written to the JSON.
        builder.excludeFieldsWithoutExposeAnnotation();
        String items = builder.create().toJson(fragment.groupItems);
        fragment.settings.putString("group_items", items);
        // The size is stored as a decimal string, not a long.
        fragment.settings.putString("cleaning_size", String.valueOf(fragment.cleaningSize));
        // All values are written before the launch.
        fragment.startActivityForResult(intent, fragment.requestCode);
    }
}
