/*
 * Success handler for the scan Single. It ignores the emitted list, posts null to dangerApp after
 * the per-app values to mark the end of the scan, and logs the success.
 */
package app.security.scan;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class SearchSuccessConsumer implements Consumer {
    public final SecurityViewModel viewModel;

    public SearchSuccessConsumer(SecurityViewModel securityViewModel) {
        this.viewModel = securityViewModel;
    }

    @Override
    public final void accept(Object obj) {
        this.viewModel.dangerApp.postValue(null);
        Log.d(SecurityViewModel.TAG, "initSearchDangers: SUCCESS");
    }
}
