package com.dranolin.phonekeeper.ui.locker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.addon.CustomLinearLayoutManager;

import d.q.a0;
import d.q.r;

import core.phone.app.features.shared.SecurityStateStore;
import core.phone.app.features.shared.events.KeyLockerEvent;
import core.phone.app.features.dialogs.LockerDialogs;
import core.phone.app.features.locker.AppsObserver;
import core.phone.app.features.locker.LoadingObserver;
import core.phone.app.features.locker.LockerViewModel;
import core.phone.app.features.locker.PermissionsObserver;
import core.phone.app.features.locker.StepObserver;
import core.phone.app.features.locker.list.AppItem;
import core.phone.app.features.locker.list.AppListAdapter;
import core.phone.app.domain.permissions.PermissionType;
import core.phone.app.base.ui.screens.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

public class AppLockerFragment extends BaseFragment implements LockerDialogs.Listener {
    
    public static final String TAG = AppLockerFragment.class.getSimpleName();
    
    // Data
    public AppListAdapter appAdapter;
    public r<List<AppItem>> appsObserver;
    
    public r<KeyLockerEvent> stepObserver;
    
    public r<Boolean> loadingObserver;
    
    public r<List<PermissionType>> permissionsObserver;
    
    // ViewModel
    public LockerViewModel lockerViewModel;
    public SecurityStateStore sharedViewModel;
    
    // Views
    public RecyclerView appList;
    public ImageView keyIcon;
    public ProgressBar loadingBar;
    

    @Override
    public String getCanonicalName() {
        return AppLockerFragment.class.getCanonicalName();
    }
    
    @Override
    public String getSimpleName() {
        return AppLockerFragment.class.getSimpleName();
    }

    @Override
    public View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_locker, container, false);
    }

    @Override
    public void J(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult: start");
        lockerViewModel.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void i0(View view, Bundle savedInstanceState) {
        super.i0(view, savedInstanceState);

        TextView labelDescription = view.findViewById(R.id.fragmentAppLockerTvLabelDescription);
        keyIcon = view.findViewById(R.id.fragmentAppLockerIvIconKey);
        appList = view.findViewById(R.id.fragmentAppLockerRvListApps);
        loadingBar = view.findViewById(R.id.fragmentAppLockerPbDataLoading);

        lockerViewModel = new a0(this).a(LockerViewModel.class);
        sharedViewModel = new a0(n0()).a(SecurityStateStore.class);

        appsObserver = new AppsObserver(this);

        stepObserver = new StepObserver(this);

        loadingObserver = new LoadingObserver(this);

        permissionsObserver = new PermissionsObserver(this);

        lockerViewModel.getAppsLiveData().d(C(), appsObserver);

        lockerViewModel.getStepLiveData().d(C(), stepObserver);

        lockerViewModel.getProgressLiveData().d(C(), loadingObserver);

        lockerViewModel.getPermissionsLiveData().d(C(), permissionsObserver);

        appAdapter = new AppListAdapter(lockerViewModel.getItemClick());

        appList.setLayoutManager(new CustomLinearLayoutManager(o0()));
        appList.setAdapter(appAdapter);

        keyIcon.setOnClickListener(lockerViewModel.getKeyClick());

        ((MainActivity) n0()).setToolbarTitle(R.string.label_app_locker);
    }

    @Override
    public void g0() {
        Log.d(TAG, "onStart: start");
        super.g0();
        sharedViewModel.setActive(true);

        LockerViewModel viewModel = lockerViewModel;

        viewModel.fetchData(o0());
    }

    @Override
    public void e0() {
        Log.d(TAG, "onResume: start");
        super.e0();
        lockerViewModel.checkPermissions(o0());
    }
    
    @Override
    public void T() {
        super.T();

    }

    @Override
    public void h0() {
        Log.d(TAG, "onStop: start");
        appAdapter.updateData(new ArrayList<>());
        lockerViewModel.dispose();
        super.h0();
    }
    
    @Override
    public void onDialogPosition(int position) {
        lockerViewModel.handleDialogPosition(position);
    }
}
