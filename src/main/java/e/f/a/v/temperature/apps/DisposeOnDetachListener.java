/*
 * Disposes a row's icon-loading subscription once the icon view leaves the window, so a late
 * result cannot update a row that has moved on. It then unregisters itself, so it fires only once.
 */
package e.f.a.v.temperature.apps;

import android.view.View;

import io.reactivex.disposables.Disposable;

public class DisposeOnDetachListener implements View.OnAttachStateChangeListener {
	public final Disposable disposable;

	public DisposeOnDetachListener(WorkedAppViewHolder viewHolder, Disposable disposable) {
		this.disposable = disposable;
	}

	@Override
	public void onViewAttachedToWindow(View v) {}

	@Override
	public void onViewDetachedFromWindow(View v) {
		disposable.dispose();
		v.removeOnAttachStateChangeListener(this);
	}
}
