/*
 * Runs on the UI thread at the end of the scan and swaps the progress display for the results. It
 * shows the expandable list and the clean button, refreshes the adapter and resets the per-group
 * size array. The button label is set from fragment.cleaningSize.
 */
package app.ui.cleaner.callbacks;

import android.content.Context;
import android.text.Html;
import android.view.View;

import app.cleaner.CleanerUtils;

import com.dranolin.phonekeeper.ui.cleaner.CleanerFragment;

import mobile.guru.app.R;

public final class ShowCleaningUiRunnable implements Runnable {
    public final CleanerFragment fragment;

    public ShowCleaningUiRunnable(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // With no groups, the progress display stays as it was.
        if (fragment.groupItems.size() == 0) {
            return;
        }
        final Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        fragment.showProgress(false);
        fragment.expandableListView.setVisibility(View.VISIBLE);
        fragment.adapter.notifyDataSetChanged();
        fragment.cleanButton.setVisibility(View.VISIBLE);

        fragment.groupCount = fragment.adapter.getGroupCount();
        // A new zero-filled array sized to the adapter's current group count replaces any earlier
        // groupSizes.
        fragment.groupSizes = new long[fragment.groupCount];

        // The cleaning_button string is a format pattern filled with the formatted cleaningSize
        // and rendered as HTML.
        fragment.cleanButton.setText(Html.fromHtml(String.format(context.getString(R.string.cleaning_button), CleanerUtils.formatSize(fragment.cleaningSize))));
        // A total of 0 leaves the button visible but not clickable.
        fragment.cleanButton.setClickable(fragment.cleaningSize != 0);
        fragment.statusText.setText(context.getString(R.string.cleaning_unnecessary_files));
    }
}
