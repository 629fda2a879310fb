package app.security.scan;

import android.util.Log;

public final class SearchSuccessConsumer implements f.a.n.b {
    public final SecurityViewModel viewModel;

    public SearchSuccessConsumer(SecurityViewModel securityViewModel) {
        this.viewModel = securityViewModel;
    }

    @Override
    public final void a(Object obj) {
        // null follows the last app DangerSearchEmitter pushed, so dangerApp observers must accept
        // null.
        this.viewModel.dangerApp.i(null);
        Log.d(SecurityViewModel.TAG, "initSearchDangers: SUCCESS");
    }
}
