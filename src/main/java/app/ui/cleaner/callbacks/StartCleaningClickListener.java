package app.ui.cleaner.callbacks;

import android.content.Intent;
import android.view.View;

import app.prefs.WifiPrefsStore;
import app.prefs.contract.PrefsReadable;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;
import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

/**
 * Before CleanerActivity is started, this stores the current time as the last cleaning time. It
 * also saves the serialized groupItems under "group_items" and cleaningSize as a decimal string
 * under "cleaning_size".
 */
public final class StartCleaningClickListener implements View.OnClickListener {
    public final CleanerFragment fragment;

    public StartCleaningClickListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        e.e.b.e.a.l("clean_start");
        Intent intent = new Intent(fragment.n0(), CleanerActivity.class);
        PrefsReadable prefs = fragment.settings.prefs;
        ((WifiPrefsStore) prefs).putLong("PREFS_KEY_LAST_CLEANING_DATETIME", System.currentTimeMillis());
        e.e.e.e_2 builder = new e.e.e.e_2();
        builder.a = builder.a.e();
        String items = builder.a().g(fragment.groupItems);
        fragment.settings.saveString("group_items", items);
        fragment.settings.saveString("cleaning_size", String.valueOf(fragment.cleaningSize));
        // The launch comes last, so every save above is done before the activity starts.
        fragment.z0(intent, fragment.requestCode);
    }
}
