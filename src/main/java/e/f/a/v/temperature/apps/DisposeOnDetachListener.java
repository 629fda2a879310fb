package e.f.a.v.temperature.apps;

import android.view.View;

/**
 * Cancels the row's background load once its view leaves the window; reattaching does not restart
 * it.
 */
public class DisposeOnDetachListener implements View.OnAttachStateChangeListener {
	public final f.a.l.b disposable;

	public DisposeOnDetachListener(BluetoothClickListener viewHolder, f.a.l.b disposable) {
		this.disposable = disposable;
	}

	@Override
	public void onViewAttachedToWindow(View v) {}

	@Override
	public void onViewDetachedFromWindow(View v) {
		disposable.h();
	}
}
