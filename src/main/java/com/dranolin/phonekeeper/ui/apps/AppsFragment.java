/*
 * Lists installed apps in a RecyclerView, lets the user start their uninstall, and sizes the list
 * by battery level. onViewCreated binds the views, wires the listeners and the event bus, then
 * calls loadApps, which fetches installed applications, runs AppsLoader off the main thread and,
 * on completion, diffs the adapter's items against listedApps. uninstallApp and onActivityResult
 * share pendingPackage and uninstallRequestCode, so a confirmed removal drops its entry and
 * reloads. updateListLayout runs on each resume and after an uninstall.
 */
package com.dranolin.phonekeeper.ui.apps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.MainActivity;

import mobile.guru.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.pairs.RangePair;
import app.apps.ui.AppsAdapter;
import app.apps.ui.AppsDiffCallback;
import app.apps.ui.AppsLoader;
import app.apps.ui.PowerUsageListener;
import app.apps.ui.DeleteAppsListener;
import app.apps.ui.SelectAllCheckListener;
import app.apps.ui.UsageAccessListener;
import app.result.billing.MainActivityViewModel;
import app.appinfo.AppDetails;
import app.base.fragment.BaseFragment;
import app.prefs.PrefsManager;
import shared.app.core.util.BatteryUtils;
import app.cleaner.permission.PermissionType;
import app.analytics.AnalyticsLogger;

import android.app.usage.UsageStats;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppsFragment extends BaseFragment implements AppsAdapter.AppsAdapterCallback {
    public static final String TAG = AppsFragment.class.getSimpleName();
    /**
     * Reused on every reload: its oldList and newList are refilled in onComplete before DiffUtil
     * compares them.
     */
    public final AppsDiffCallback diffCallback = new AppsDiffCallback();
    /**
     * Emptied by loadApps before each background load and read on the main thread once it
     * finishes; the uninstall result path edits it under its own lock.
     */
    public final List<AppDetails> listedApps = new ArrayList<>();
    public AppsAdapter adapter;
    public RecyclerView recyclerView;
    public CheckBox packageCheckBox;
    public ProgressBar progressBar;
    public TextView packageCountView;
    public TextView batteryUsageView;
    public View problemView;
    public MainActivityViewModel viewModel;
    public Button optimizeButton;
    /**
     * Replaced, not refilled, by loadApps when a PackageManager is set; otherwise it stays the
     * empty list just cleared.
     */
    public List<ApplicationInfo> appInfos = new ArrayList<>();
    public PackageManager packageManager;
    /**
     * Tags the uninstall request so onActivityResult can tell its result apart from others.
     */
    public int uninstallRequestCode = 111;
    public List<UsageStats> usageStatsList;
    /**
     * Package whose uninstall was last requested; matched against list entries when the result
     * returns.
     */
    public String pendingPackage;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    public String getScreenClass() {
        return AppsFragment.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return AppsFragment.class.getSimpleName();
    }

    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, computed in int arithmetic, which stays below the
     * int limit, then widened to long.
     */
    public long usageWindowMillis = 3 * 24 * 60 * 60 * 1000; // 3 gün

    public final void updateListLayout() {
        // Battery level picks the list height: at 70 or above the list takes half of the
        // constrained height and the problem text shows; at 69 or below it takes 65% and the text
        // is removed from layout.
        int batteryLevel = BatteryUtils.getBatteryLevel(BatteryUtils.getBatteryStatus());

        if (batteryLevel >= 70) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            params.matchConstraintPercentHeight = 0.5f;
            recyclerView.setLayoutParams(params);
            problemView.setVisibility(View.VISIBLE); // Sorun mesajını göster
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            params.matchConstraintPercentHeight = 0.65f;
            recyclerView.setLayoutParams(params);
            problemView.setVisibility(View.GONE); // Sorun mesajını gizle
        }

    }

    public final void loadApps() {

        // The progress bar and PackageManager are checked for null before use.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        listedApps.clear();
        appInfos.clear();

        // Flag 0 requests the plain application list with no extra metadata.
        if (packageManager != null)
            appInfos = packageManager.getInstalledApplications(0);

        AppsLoader appsLoader = new AppsLoader(this);
        // The loader runs on an IO thread and both callbacks run on the main thread, so views and
        // the adapter are only touched there.
        Completable.fromAction(appsLoader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {

                    @Override
                    public void onError(Throwable error) {
                        // getActivity() returns null once the fragment is detached; the resulting
                        // NullPointerException is caught, so an error arriving then does nothing.
                        try {
                            ((MainActivity) getActivity()).dismissLoading();
                            progressBar.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        packageCountView.setText(String.valueOf(listedApps.size()));
                        // The old list must be copied from adapter.items before those items are
                        // replaced; otherwise DiffUtil would compare the new list with itself and
                        // dispatch no changes.
                        diffCallback.oldList.clear();
                        diffCallback.oldList.addAll(adapter.items);
                        diffCallback.newList.clear();
                        diffCallback.newList.addAll(listedApps);
                        adapter.items.clear();
                        adapter.items.addAll(listedApps);
                        // Dispatching the computed diff notifies only the inserted, removed, moved
                        // or changed rows instead of redrawing the whole list.
                        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(adapter);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    public void uninstallApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + packageName));
        // EXTRA_RETURN_RESULT asks the uninstaller to report back, so onActivityResult receives
        // RESULT_OK or a failure code.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, uninstallRequestCode);
        pendingPackage = packageName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and uninstalls that did not return RESULT_OK, leave the list as it
        // was.
        if (requestCode == uninstallRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Uygulama başarıyla kaldırıldı, listeyi yenile
                synchronized (listedApps) {
                    for (Iterator<AppDetails> iterator = listedApps.iterator(); iterator.hasNext();) {
                        AppDetails app = iterator.next();
                        app.installed = false;
                        if (app.packageName.equals(pendingPackage)) {
                            iterator.remove();
                        }
                    }
                }
                // Rebuilds the list from the installed set, then re-evaluates the layout.
                loadApps();
                updateListLayout();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apps, container, false);
    }

    @Override
    public void onDestroyView() {
        // Paired with the register call in onViewCreated, so each view lifetime registers once and
        // a recreated view can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        AnalyticsLogger.logScreen(getContext());
        // Re-evaluated on every resume because the battery level may have changed while the screen
        // was away.
        updateListLayout();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // viewModel is assigned in onViewCreated, which runs before onStart, so it is set by this
        // point.
        viewModel.setActive(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        PrefsManager.getInstance();
        // The adapter is created before the RecyclerView below is bound to it.
        adapter = new AppsAdapter(getContext(), this);

        ((MainActivity) getActivity()).setToolbarTitle(R.string.apps_tv_boost);

        // Without usage-stats access, a snackbar offers to request it through UsageAccessListener.
        if (!AnalyticsLogger.hasPermission(requireContext(), PermissionType.USAGE_STATS)) {
            CoordinatorLayout coordinatorLayout = view.findViewById(R.id.snackField);
            AnalyticsLogger.showSnackbar(coordinatorLayout , R.string.usage_stats_hint_apps, new UsageAccessListener(this));
        }

        optimizeButton = view.findViewById(R.id.btn_apps_optimiz);
        packageCountView = view.findViewById(R.id.packageCount);
        batteryUsageView = view.findViewById(R.id.tv_battery_usage);
        recyclerView = view.findViewById(R.id.recyclerView);
        packageCheckBox = view.findViewById(R.id.packageCheckBox);
        progressBar = view.findViewById(R.id.progressBar);
        problemView = view.findViewById(R.id.text_problem);

        view.findViewById(R.id.animation1);
        view.findViewById(R.id.animation2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Must be set before loadApps below, which reads it to fetch installed applications.
        packageManager = getActivity().getPackageManager();

        // Each listener receives this fragment so it can reach the fragment's fields and methods.
        packageCheckBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));
        batteryUsageView.setOnClickListener(new PowerUsageListener(this));
        optimizeButton.setOnClickListener(new DeleteAppsListener(this));

        EventBus.getDefault().register(this);
        loadApps();

        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);

    }

    @Subscribe
    public void onEvent(RangePair appEvent) {
        throw null;
    }

}
