package com.dranolin.phonekeeper.ui.cleaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

import app.appinfo.AppEntry;
import app.appinfo.AppList;
import app.base.fragment.BaseFragment;
import app.cleaner.ApkFileScanTask;
import app.cleaner.CleanerUtils;
import app.cleaner.ViewUtils;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.ui.cleaner.callbacks.ApkFilesCallback;
import app.ui.cleaner.callbacks.CleanerExpandableAdapter;
import app.ui.cleaner.callbacks.CleanerSelectionHandler;
import app.ui.cleaner.callbacks.StartCleaningClickListener;
import app.ui.cleaner.callbacks.WarningCheckChangeListener;
import app.ui.cleaner.callbacks.WarningDialogClickListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobile.guru.app.R;

/**
 * Junk cleaner screen. The scan runs as a chain of tasks, each adding one group to groupItems:
 * obsolete APKs, application data, application cache and residual (empty) folders. The groups are
 * then listed with their sizes, and the clean button hands the selected entries to CleanerActivity.
 */
public class CleanerFragment extends BaseFragment implements CleanerUtils.CleanerHost {

    public static final String TAG = CleanerFragment.class.getSimpleName();

    /**
     * One slot per group type the scan adds (data, cache, APKs, residual files).
     */
    public static final int GROUP_COUNT = 4;

    public boolean isActive = false;
    public boolean scanning = false;
    public boolean scanStopped = false;

    /**
     * The scan tasks add to groupItems from their threads; the list shows the same groups.
     */
    public final List<AppList> groupItems = new CopyOnWriteArrayList<>();
    public final List<AppList> groups = groupItems;
    public int groupCount = 0;
    public long[] groupSizes = new long[0];
    public long[] groupSelectedSizes = new long[GROUP_COUNT];
    public long totalSelectedSize = 0L;
    public long cleaningSize = 0L;
    public long apkFilesSize = 0L;
    public long appCacheSize = 0L;
    public long appDataSize = 0L;
    public long residualFilesSize = 0L;

    public CleanerUtils cleanerUtils;
    public PrefsManager settings;
    public CleanerExpandableAdapter adapter;
    public AnimatedExpandableListView expandableListView;
    public Button cleanButton;
    public TextView statusText;
    public ProgressBar progressBar;
    public Dialog warningDialog;
    public final WarningState warningState = new WarningState();
    public int requestCode = 120;

    /**
     * The user's answer to the application-data warning.
     */
    public static class WarningState {
        public boolean accepted = false;
        public boolean dontShowAgain = false;
    }

    @Override
    public String getScreenName() {
        return CleanerFragment.class.getSimpleName();
    }

    @Override
    public String getScreenClass() {
        return CleanerFragment.class.getCanonicalName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cleaner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) requireActivity()).setToolbarTitle(R.string.cleaner_title);
        settings = PrefsManager.getInstance();
        statusText = view.findViewById(R.id.fragmentCleanerTvStatus);
        progressBar = view.findViewById(R.id.fragmentCleanerPbScanning);
        expandableListView = view.findViewById(R.id.fragmentCleanerElvGroups);
        cleanButton = view.findViewById(R.id.fragmentCleanerBtnClean);

        adapter = new CleanerExpandableAdapter(requireContext(), true, groups, new CleanerSelectionHandler(this));
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        adapter.registerDataSetObserver(selectionObserver);
        cleanButton.setOnClickListener(new StartCleaningClickListener(this));

        isActive = true;
        startScan();
    }

    @Override
    public void onDestroyView() {
        isActive = false;
        scanStopped = true;
        if (cleanerUtils != null) {
            cleanerUtils.host = null;
        }
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Starts the scan chain from the APK search; ResidualFilesCallback ends it.
     */
    public void startScan() {
        scanning = true;
        scanStopped = false;
        groupItems.clear();
        groupSelectedSizes = new long[GROUP_COUNT];
        totalSelectedSize = cleaningSize = apkFilesSize = appCacheSize = appDataSize = residualFilesSize = 0L;
        ViewUtils.setVisible(expandableListView, false);
        ViewUtils.setVisible(cleanButton, false);
        statusText.setText(R.string.cleaner_scanning);
        showProgress(true);
        cleanerUtils = new CleanerUtils(this);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ApkFileScanTask(cleanerUtils, new ApkFilesCallback(this)));
        executor.shutdown();
    }

    /**
     * True once the scan is over and its groups are shown.
     */
    public boolean isListReady() {
        return !scanning && groupCount > 0;
    }

    /**
     * Shows the groups found so far.
     */
    public void refreshList() {
        if (!isActive) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the size of the selected entries as the size to clean whenever the list or a selection
     * changes (the scan's refreshes and every tick go through notifyDataSetChanged).
     */
    public final DataSetObserver selectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            long selected = 0L;
            for (AppList group : groups) {
                for (AppEntry entry : group.entries) {
                    if (entry.enabled) {
                        selected += entry.appId;
                    }
                }
            }
            cleaningSize = selected;
        }
    };

    /**
     * Shows the scan progress, or hides it and refreshes the list once the scan is over.
     */
    public void showProgress(boolean show) {
        ViewUtils.setVisible(progressBar, show);
        if (!show) {
            refreshList();
        }
    }

    /**
     * Called before every selection change. Selecting the application data group (its entries are
     * the apps' own files) first shows the warning, once, unless the user chose to hide it for good.
     */
    public static void updateGroupSelection(CleanerFragment fragment, int group, boolean checked) {
        if (!checked || group >= fragment.groups.size() || fragment.groups.get(group).count != 1) {
            return;
        }
        boolean alwaysHidden = ((PrefsStore) fragment.settings.prefsReadable).sharedPreferences
                .getBoolean("PREFS_KEY_IS_APPLICATION_DATA_WARNING_ALWAYS_HIDDEN", false);
        if (!alwaysHidden && !fragment.warningState.accepted && fragment.warningDialog == null && fragment.isActive) {
            fragment.showWarningDialog();
        }
    }

    public void showWarningDialog() {
        warningDialog = new Dialog(requireContext());
        warningDialog.setContentView(R.layout.dialog_warning_application_data);
        WarningDialogClickListener clickListener = new WarningDialogClickListener(this);
        warningDialog.findViewById(R.id.dialogWarningApplicationDataBtnButtonContinue).setOnClickListener(clickListener);
        warningDialog.findViewById(R.id.dialogWarningApplicationDataIvButtonClose).setOnClickListener(clickListener);
        ((CheckBox) warningDialog.findViewById(R.id.dialogWarningApplicationDataCbDontShowAgain))
                .setOnCheckedChangeListener(new WarningCheckChangeListener(this));
        warningDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            startActivity(ResultOperationActivity.createIntent(getContext(), null, 7));
        }
    }
}
