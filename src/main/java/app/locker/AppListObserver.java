/*
 * Pushes each newly loaded app list into the locker fragment's adapter, after hiding the loading
 * bar.
 */
package app.locker;

import android.util.Log;

import com.dranolin.phonekeeper.ui.locker.AppLockerFragment;

import app.cleaner.ViewUtils;
import app.locker.apps.AppData;
import app.util.LogMessageBuilder;

import androidx.lifecycle.Observer;

import java.util.List;

public final class AppListObserver implements Observer<List<AppData>> {

    public final AppLockerFragment fragment;

    public AppListObserver(AppLockerFragment fragment) {
        this.fragment = fragment;
    }

    //apps observer
    @Override
    public void onChanged(List<AppData> appData) {

        // start
        Log.d(AppLockerFragment.TAG, LogMessageBuilder.start("updateAdapterData: start: size: ").append(appData.size()).toString());

        // hide bar
        ViewUtils.setVisible(fragment.loadingBar, false);

        // clear the adapter, then fill it with the fetched apps
        fragment.appAdapter.apps.clear();
        // Notifying right after the clear lets the list drop its old rows before setApps hands
        // over the new data.
        fragment.appAdapter.notifyDataSetChanged();
        fragment.appAdapter.setApps(appData);
    }
}
