/*
 * Callback that carries the view model. AppListLoader casts to this type to reach it and lock the
 * selected app.
 */
package app.locker;

public final class FetchCallbackAdapter implements AppLockerViewModel.FetchCallback {

    public final AppLockerViewModel viewModel;

    public FetchCallbackAdapter(AppLockerViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
