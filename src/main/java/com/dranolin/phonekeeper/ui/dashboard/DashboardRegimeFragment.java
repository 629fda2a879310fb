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

import core.phone.app.base.ui.screens.fragment.BaseFragment;
import core.phone.app.domain.permissions.PermissionType;
import core.phone.app.features.dashboard.WriteSettingsListener;
import core.phone.app.features.dashboard.adapter.RegimeAdapter;
import core.phone.app.features.dashboard.model.Regime;
import core.phone.app.features.shared.SecurityStateStore;
import core.shared.utils.helpers.AnalyticsLogger;

import d.q.a0;

import mobile.guru.app.R;

public class DashboardRegimeFragment extends BaseFragment implements RegimeAdapter.Listener {

    public static final String TAG = DashboardRegimeFragment.class.getSimpleName();

    // Data
    public final RegimeAdapter regimeAdapter = new RegimeAdapter(this);

    // Views
    public RecyclerView regimeList;

    public SecurityStateStore viewModel;

    public Regime regimeModel;
    
    @Override
    public String getCanonicalName() {
        return DashboardRegimeFragment.class.getCanonicalName();
    }
    
    @Override
    public String getSimpleName() {
        return DashboardRegimeFragment.class.getSimpleName();
    }

    @Override
    public View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_regime, container, false);

        regimeList = view.findViewById(R.id.listRegimes);
        regimeList.setAdapter(regimeAdapter);
        regimeAdapter.updateData(Regime.getRegimes());
        
        return view;

    }

    @Override
    public void J(int requestCode, int resultCode, Intent data) {
        int regime = regimeModel != null ? regimeModel.type : 1;
        if(resultCode == -1){
            Intent intent = ResultOperationActivity.autoRotateIcon(m(),
                    B(R.string.finished_brightness, data.getStringExtra("title")),regime);
            startResultActivity(intent);
        }
    }

    @Override
    public void e0() {
        regimeList.setAdapter(regimeAdapter);
        regimeAdapter.updateData(Regime.getRegimes());
        super.e0();
    }

    @Override
    public void g0() {
        super.g0();
        viewModel.setActive(true);
    }

    @Override
    public void i0(View view, Bundle savedInstanceState) {
        super.i0(view, savedInstanceState);

        if(!AnalyticsLogger.hasPermission(m(), PermissionType.WRITE_SETTINGS)) {
            View root = view.findViewById(R.id.snackField);
            AnalyticsLogger.showSnackbar((CoordinatorLayout) root, R.string.write_settings_hint_battery,
                    new WriteSettingsListener(this));
        }
        
        ((MainActivity) n0()).setToolbarTitle(R.string.result_btn_optimize);

        viewModel = new a0(n0()).a(SecurityStateStore.class);
    }
}
