/*
 * Re-publishes the view model's current ad model when run; loadAd posts it with a 500 ms delay.
 */
package e.f.a.v.nativebanner;

public final class BannerRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        viewModel.notifyAdChanged();
    }

    public final ResultViewModel viewModel;

    public BannerRefreshRunnable(ResultViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
