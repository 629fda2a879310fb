/*
 * Screen for choosing apps to lock, driven by a fragment-scoped AppLockerViewModel. onViewCreated
 * subscribes four observers to the view model's LiveData and gives the view model's listeners to
 * the list adapter and the key icon. Each onStart marks the shared activity view model active and
 * fetches the app list. Each onResume refreshes permission states, and each onStop empties the
 * list and disposes the view model. Activity results and permission dialog choices go straight to
 * the view model.
 */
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

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import app.result.billing.MainActivityViewModel;
import app.result.billing.event.DortaNorEvent;
import app.permission.PermissionDialogFragment;
import app.locker.AppListObserver;
import app.locker.BooleanObserver;
import app.locker.AppLockerViewModel;
import app.locker.ResultObserver;
import app.locker.NavigationObserver;
import app.locker.apps.AppData;
import app.locker.apps.AppLockerAdapter;
import app.cleaner.permission.PermissionType;
import app.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

public class AppLockerFragment extends BaseFragment implements PermissionDialogFragment.PermissionDialogListener {
    
    public static final String TAG = AppLockerFragment.class.getSimpleName();
    
    // Data
    public AppLockerAdapter appAdapter;
    /**
     * The observers are created in onViewCreated, each given this fragment, and registered against
     * the view lifecycle, so they detach when the view is destroyed.
     */
    public Observer<List<AppData>> appsObserver;
    
    public Observer<DortaNorEvent> navigationObserver;
    
    public Observer<Boolean> loadingObserver;
    
    public Observer<List<PermissionType>> permissionsObserver;
    
    // ViewModel
    public AppLockerViewModel lockerViewModel;
    /**
     * This is the same activity-scoped instance used by other fragments of MainActivity, and
     * onStart marks it active.
     */
    public MainActivityViewModel sharedViewModel;
    
    // Views
    public RecyclerView appList;
    public ImageView keyIcon;
    public ProgressBar loadingBar;
    

    @Override
    public String getScreenClass() {
        return AppLockerFragment.class.getCanonicalName();
    }
    
    @Override
    public String getScreenName() {
        return AppLockerFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_locker, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult: start");
        // Request codes are not checked here; the view model decides what each result means.
        lockerViewModel.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView labelDescription = view.findViewById(R.id.fragmentAppLockerTvLabelDescription);
        keyIcon = view.findViewById(R.id.fragmentAppLockerIvIconKey);
        appList = view.findViewById(R.id.fragmentAppLockerRvListApps);
        loadingBar = view.findViewById(R.id.fragmentAppLockerPbDataLoading);

        // This instance is scoped to the fragment, so it outlives the view, whereas
        // sharedViewModel is scoped to the activity.
        lockerViewModel = new ViewModelProvider(this).get(AppLockerViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);

        appsObserver = new AppListObserver(this);

        navigationObserver = new NavigationObserver(this);

        loadingObserver = new BooleanObserver(this);

        permissionsObserver = new ResultObserver(this);

        // Using getViewLifecycleOwner rather than the fragment means that when the view is
        // recreated, the new observers do not pile up on the old registrations.
        lockerViewModel.appListLiveData.observe(getViewLifecycleOwner(), appsObserver);

        lockerViewModel.actionLiveData.observe(getViewLifecycleOwner(), navigationObserver);

        lockerViewModel.lockedLiveData.observe(getViewLifecycleOwner(), loadingObserver);

        lockerViewModel.permissionsLiveData.observe(getViewLifecycleOwner(), permissionsObserver);

        // Item clicks go straight to the view model's listener, so the adapter only displays rows.
        // The adapter is emptied in onStop.
        appAdapter = new AppLockerAdapter(lockerViewModel.itemListener);

        appList.setLayoutManager(new CustomLinearLayoutManager(requireContext()));
        appList.setAdapter(appAdapter);

        keyIcon.setOnClickListener(lockerViewModel.clickListener);

        ((MainActivity) requireActivity()).setToolbarTitle(R.string.label_app_locker);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: start");
        super.onStart();
        sharedViewModel.setActive(true);

        // onViewCreated has already set both view models by this point. The app list is fetched
        // again on every start, with null passed as the second argument.
        lockerViewModel.fetchAppsAsync(requireContext(), null);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: start");
        super.onResume();
        // This runs on each resume, so permission states granted in system settings are picked up
        // on return.
        lockerViewModel.updatePermissionStates(requireContext());
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: start");
        // The list is cleared and the view model disposed on every stop. The next onStart refills
        // the list through fetchAppsAsync.
        appAdapter.setApps(new ArrayList<>());
        lockerViewModel.dispose();
        super.onStop();
    }
    
    @Override
    public void onOptionSelected(int regime) {
        // The chosen regime from the permission dialog is passed to the view model unchanged.
        lockerViewModel.handleDialogRegime(regime);
    }
}
