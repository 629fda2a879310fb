/*
 * Lists the saving modes from SavingModeItem.getModes() in a RecyclerView through a RegimeAdapter,
 * which reports selections back to this fragment. It shows a snackbar hint when the write-settings
 * permission is missing. When another screen returns result code -1, it opens
 * ResultOperationActivity with a finished message and the selected regime id. The activity-scoped
 * MainActivityViewModel is fetched in onViewCreated and used in onStart, which relies on the
 * fragment lifecycle calling them in that order.
 */
package com.dranolin.phonekeeper.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

import app.base.fragment.BaseFragment;
import app.cleaner.permission.PermissionType;
import brightness.ui.RegimeWriteSettingsClickListener;
import regime.ui.RegimeAdapter;
import app.energysaving.modes.SavingModeItem;
import app.result.billing.MainActivityViewModel;
import app.analytics.AnalyticsLogger;

import androidx.lifecycle.ViewModelProvider;

import mobile.guru.app.R;

public class DashboardRegimeFragment extends BaseFragment implements RegimeAdapter.RegimeSelectionListener {

    public static final String TAG = DashboardRegimeFragment.class.getSimpleName();

    // Data
    public final RegimeAdapter regimeAdapter = new RegimeAdapter(this);

    // Views
    public RecyclerView regimeList;

    public MainActivityViewModel viewModel;

    /**
     * Holds the selected mode. While it is null, onActivityResult uses regime id 1.
     */
    public SavingModeItem selectedRegime;
    
    @Override
    public String getScreenClass() {
        return DashboardRegimeFragment.class.getCanonicalName();
    }
    
    @Override
    public String getScreenName() {
        return DashboardRegimeFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_regime, container, false);

        regimeList = view.findViewById(R.id.listRegimes);
        regimeList.setAdapter(regimeAdapter);
        // The mode list is also reloaded in onResume, so this first load is redrawn whenever the
        // fragment resumes.
        regimeAdapter.updateData(SavingModeItem.getModes());
        
        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The regime is worked out before the result check, but it is only used on success.
        int regime = selectedRegime != null ? selectedRegime.id : 1;
        // -1 is the platform's RESULT_OK. In that case data is dereferenced, so the caller must
        // return an intent; its "title" extra fills the finished message.
        if(resultCode == -1){
            Intent intent = ResultOperationActivity.createIntent(getContext(),
                    getString(R.string.finished_brightness, data.getStringExtra("title")),regime);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // The adapter is re-attached and the modes reloaded on each resume, so the list is current
        // after returning from another screen.
        regimeList.setAdapter(regimeAdapter);
        regimeAdapter.updateData(SavingModeItem.getModes());
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // viewModel is assigned in onViewCreated, which runs before onStart.
        viewModel.setActive(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the permission is missing, a snackbar is placed in the snackField
        // CoordinatorLayout, and its action is handled by a RegimeWriteSettingsClickListener bound
        // to this fragment.
        if(!AnalyticsLogger.hasPermission(getContext(), PermissionType.WRITE_SETTINGS)) {
            View root = view.findViewById(R.id.snackField);
            AnalyticsLogger.showSnackbar((CoordinatorLayout) root, R.string.write_settings_hint_battery,
                    new RegimeWriteSettingsClickListener(this));
        }
        
        ((MainActivity) requireActivity()).setToolbarTitle(R.string.result_btn_optimize);

        // Scoped to the hosting activity, so every fragment of that activity gets the same
        // instance. The cast above requires the host to be MainActivity.
        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
    }
}
