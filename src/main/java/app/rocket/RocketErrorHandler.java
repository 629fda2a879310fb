/*
 * Rx consumer tied to the view model; it casts its input to Throwable and throws only if the view
 * model is null.
 */
package app.rocket;

import java.util.Objects;

public final class RocketErrorHandler implements io.reactivex.functions.Consumer {
    public final RocketFragmentViewModel viewModel;

    @Override
    public final void accept(Object t) {
        RocketFragmentViewModel viewModel = this.viewModel;
        Throwable throwable = (Throwable) t;
         Objects.requireNonNull(viewModel);
        // the error is ignored

    }

    public RocketErrorHandler(RocketFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
