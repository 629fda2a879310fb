/*
 * Shows the app locker list in a RecyclerView and handles taps on its rows. Rows are drawn from
 * the adapter's own copy filled by setApps, while a tap reads and changes the view model's
 * appItems. A locked app is unlocked at once and removed from the stored package set; an unlocked
 * app is locked, or a permission request or key creation is started instead. The list is then
 * republished, so row positions must match between the two lists.
 */
package app.locker.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsLogger;
import app.locker.AppLockerViewModel;
import app.locker.ItemListenerAdapter;
import app.cleaner.ViewUtils;
import app.prefs.PrefsManager;
import app.result.billing.event.DortaNorEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mobile.guru.app.R;

public class AppLockerAdapter extends RecyclerView.Adapter {

    /**
     * Each holder caches the four views it binds and listens for clicks on the root layout only.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final OnAppClickListener listener;

        public ConstraintLayout clRoot;
        public ImageView iconApp;
        public TextView labelAppName;
        public ImageView iconLockStatus;

        public AppViewHolder(View itemView, OnAppClickListener listener) {
            super(itemView);


            this.listener = listener;

            clRoot = (ConstraintLayout) itemView.findViewById(R.id.itemAppLockerAppClRoot);
            iconApp = (ImageView) itemView.findViewById(R.id.itemAppLockerAppIvIconApp);
            labelAppName = (TextView) itemView.findViewById(R.id.itemAppLockerAppTvLabelAppName);
            iconLockStatus = (ImageView) itemView.findViewById(R.id.itemAppLockerAppIvIconLockStatus);

            clRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view != null) {
                OnAppClickListener listener = this.listener;
                int position = getAdapterPosition();
                // The listener must be an ItemListenerAdapter, since OnAppClickListener has no
                // methods; any other implementation makes the cast throw ClassCastException.
                AppLockerViewModel viewModel = ((ItemListenerAdapter) listener).viewModel;
                // selectedIndex is set to the tapped position first and reset to -1 after an
                // unlock or a lock; it stays set when permissions are requested or key creation is
                // posted.
                viewModel.selectedIndex = position;
                AppData app = viewModel.appItems.get(position);
                if (app.isLocked) {
                    // Unlock the app: drop it from the stored set and show it as unlocked
                    PrefsManager lockerPrefs = (PrefsManager) viewModel.appLockRepository;
                    String packageName = app.packageName;
                    HashSet<String> lockedApps = lockerPrefs.getLockerAppsPackages();
                    // The stored set is written back only when the package was in it, so an app
                    // shown locked but missing from preferences is just redrawn as unlocked.
                    if (lockedApps.contains(packageName)) {
                        lockedApps.remove(packageName);
                        lockerPrefs.setLockerAppsPackages(lockedApps);
                    }
                    Context applicationContext = viewModel.getApplication().getApplicationContext();
                    app.background = applicationContext.getDrawable(R.drawable.item_app_locker_background_disabled);
                    app.iconStatus = applicationContext.getDrawable(R.drawable.item_app_locker_app_icon_unlocked);
                    app.applicationNameTextColor = applicationContext.getColor(R.color.item_app_locker_color_text_app_unlocked);
                    app.isLocked = false;
                    viewModel.selectedIndex = -1;
                } else if (viewModel.hasLockedApps()) {
                    if (viewModel.missingPermissions.isEmpty()) {
                        viewModel.selectedIndex = -1;
                        viewModel.lockApp(app);
                    } else {
                        viewModel.requestMissingPermissions();
                    }
                } else {
                    viewModel.actionLiveData.setValue(DortaNorEvent.KEY_LOCKER_CREATION);
                }
                // Runs after every branch, so observers receive the same list object even when
                // nothing in it changed.
                viewModel.appListLiveData.setValue(viewModel.appItems);
                AnalyticsLogger.logEvent("locker_app");
            }
        }
    }

    public static final String TAG = "b";
    /**
     * setApps copies the entries, so later changes to the caller's list do not reach the adapter,
     * though the AppData objects themselves are shared.
     */
    public final List<AppData> apps = new ArrayList<>();
    public OnAppClickListener listener;


    public AppLockerAdapter(OnAppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        AppData app = apps.get(position);

        appViewHolder.clRoot.setBackground(app.background);
        appViewHolder.iconApp.setImageDrawable(app.iconLauncher);
        appViewHolder.labelAppName.setText(app.applicationName);
        appViewHolder.labelAppName.setTextColor(app.applicationNameTextColor);
        appViewHolder.iconLockStatus.setImageDrawable(app.iconStatus);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_locker_app, parent, false);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Margins are 4 dp left and right, 2 dp top and 8 dp bottom, converted to pixels for the
        // view's context; the cast holds because inflating with the parent yields
        // RecyclerView.LayoutParams.
        layoutParams.setMargins(
                ViewUtils.dpToPx(4, view.getContext()),
                ViewUtils.dpToPx(2, view.getContext()),
                ViewUtils.dpToPx(4, view.getContext()),
                ViewUtils.dpToPx(8, view.getContext())
        );
        view.setLayoutParams(layoutParams);

        return new AppViewHolder(view, listener);
    }

    //replaces the shown apps
    public void setApps(List<AppData> apps) {
        // Clears, refills and calls notifyDataSetChanged, so every row rebinds; an empty list
        // leaves no rows.
        this.apps.clear();
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }

    public interface OnAppClickListener {

    }
}
