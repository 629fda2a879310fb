/*
 * Builds the tools screen: inflates its layout, sets the toolbar title through the host
 * MainActivity, and gives each tool button a shared navigation listener. The app-locker entry gets
 * a listener and a LockerStateObserver, and both hold this fragment. The observer watches the
 * ToggleViewModel flag for as long as the view exists, and the flag is set to true at the end of
 * onViewCreated.
 */
package com.dranolin.phonekeeper.ui.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dranolin.phonekeeper.MainActivity;

import app.base.fragment.BaseFragment;
import app.tools.navigation.AppLockerClickListener;
import app.tools.navigation.LockerStateObserver;
import app.tools.navigation.NavigateAntivirusListener;
import app.tools.navigation.NavigateAppsListener;
import app.tools.navigation.NavigateBatteryListener;
import app.tools.navigation.NavigateCleanerListener;
import app.tools.navigation.NavigateRegimeListener;
import app.tools.navigation.NavigateRocketListener;
import app.tools.navigation.NavigateTermListener;
import app.tools.navigation.NavigateTrashListener;
import app.tools.navigation.ToggleViewModel;

import mobile.guru.app.R;

/**
 * The tools screen: one entry per tool screen. The app locker entry stays hidden until the view
 * model's flag turns true.
 */
public class ToolsFragment extends BaseFragment {

    public static final String TAG = ToolsFragment.class.getSimpleName();

    /**
     * Assigned in onViewCreated, so it is null before the view exists.
     */
    public View appLockerContainer;
    /**
     * Owned by this fragment through ViewModelProvider(this), so it outlives a view that is
     * destroyed and created again.
     */
    public ToggleViewModel viewModel;

    @Override
    public String getScreenClass() {
        return ToolsFragment.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return ToolsFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tools, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setToolbarTitle(R.string.tools_title);

        // These buttons share singleton listeners that are not given this fragment.
        view.findViewById(R.id.toolsBtnRocket).setOnClickListener(NavigateRocketListener.instance);
        view.findViewById(R.id.toolsBtnBattery).setOnClickListener(NavigateBatteryListener.instance);
        view.findViewById(R.id.toolsBtnRegime).setOnClickListener(NavigateRegimeListener.instance);
        view.findViewById(R.id.toolsBtnTerm).setOnClickListener(NavigateTermListener.instance);
        view.findViewById(R.id.toolsBtnApps).setOnClickListener(NavigateAppsListener.instance);
        view.findViewById(R.id.toolsBtnTrash).setOnClickListener(NavigateTrashListener.instance);
        view.findViewById(R.id.toolsBtnCleaner).setOnClickListener(NavigateCleanerListener.instance);
        view.findViewById(R.id.toolsBtnAntivirus).setOnClickListener(NavigateAntivirusListener.instance);

        appLockerContainer = view.findViewById(R.id.toolsBtnAppLocker);
        // A new listener is made for each view because it is built with this fragment.
        appLockerContainer.setOnClickListener(new AppLockerClickListener(this));

        viewModel = new ViewModelProvider(this).get(ToggleViewModel.class);
        // the view model's flag is created by its first user
        if (viewModel.flag == null) {
            viewModel.flag = new MutableLiveData<>();
        }
        // Bound to the view lifecycle, so the observer stops when the view is destroyed and a new
        // view gets its own observer.
        viewModel.flag.observe(getViewLifecycleOwner(), new LockerStateObserver(this));
        // Called after observe, so the registered observer receives the new value.
        viewModel.setTrue();
    }
}
