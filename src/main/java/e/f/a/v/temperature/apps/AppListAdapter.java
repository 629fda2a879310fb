/*
 * Drives a RecyclerView that mixes package-name rows with banner rows: String items become
 * worked-app rows, and any other item becomes a banner. Binding a package row starts a background
 * Single that resolves the icon and label with AppInfoLoader. The Single delivers them to
 * AppInfoConsumer on the main thread and is disposed when the icon view detaches. Each row's
 * delete button reports its package to the shared deleteListener, and removeApp drops a package
 * from the list.
 */
package e.f.a.v.temperature.apps;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.AdViewHolder;
import app.util.LogMessageBuilder;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import mobile.guru.app.R;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public List<Object> items = new ArrayList<>();
	/**
	 * Handed to each worked-app holder when it is created. Holders created before this is set keep
	 * the earlier value.
	 */
	public WorkedAppViewHolder.ClosePackageListener deleteListener;

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		if ((items.get(position) instanceof String)) {
			return 1;
		}
		return 2;
	}

	// Package rows load their icon and label in the background and cancel the load when detached.
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 1) {
			WorkedAppViewHolder vh = (WorkedAppViewHolder) holder;
			String packageName = (String) items.get(position);
			Log.i("123", "bind...");
			AppInfoLoader loader = new AppInfoLoader(vh, packageName);
			Disposable disposable = Single.create(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppInfoConsumer(vh), ErrorConsumer.instance);
			DisposeOnDetachListener detachListener = new DisposeOnDetachListener(vh, disposable);
			vh.icon.addOnAttachStateChangeListener(detachListener);
			vh.deleteButton.setOnClickListener(new UninstallClickListener(vh, packageName));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 1) {
			View layout = LogMessageBuilder.inflate(parent, R.layout.item_worked_app_temp, parent, false);
			WorkedAppViewHolder vh = new WorkedAppViewHolder(layout);
			vh.deleteListener = deleteListener;
			return vh;
		}
		Context context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
		return new AdViewHolder(view);
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		holder.itemView.getMeasuredHeight();
	}

	public void removeApp(String packageName) {
				// The index is read before removal because remove shifts later items. Only the
				// first matching entry is removed.
				int position = items.indexOf(packageName);
		items.remove(packageName);
				notifyItemRemoved(position);
	}
}
