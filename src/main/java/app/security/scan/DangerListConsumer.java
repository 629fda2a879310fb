/*
 * Posts a finished refresh result to the view model's resultData. It is built with the same list
 * that WhitelistFilterEmitter fills, so accept ignores the emitted value and posts that captured
 * list instead.
 */
package app.security.scan;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class DangerListConsumer implements Consumer {
    public final SecurityViewModel viewModel;
    public final ArrayList results;

    public DangerListConsumer(SecurityViewModel securityViewModel, ArrayList results) {
        this.viewModel = securityViewModel;
        this.results = results;
    }

    @Override
    public final void accept(Object obj) {
        SecurityViewModel securityViewModel = this.viewModel;
        ArrayList results = this.results;
        securityViewModel.resultData.postValue(results);
    }
}
