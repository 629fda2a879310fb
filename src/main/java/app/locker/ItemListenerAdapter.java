/*
 * App click listener that only keeps the view model it was created with.
 */
package app.locker;

import app.locker.apps.AppLockerAdapter;

public final class ItemListenerAdapter implements AppLockerAdapter.OnAppClickListener {

    public final AppLockerViewModel viewModel;

    public ItemListenerAdapter(AppLockerViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
