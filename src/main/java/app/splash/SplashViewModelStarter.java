/*
 * Thin wrapper that lets a caller trigger SplashViewModel.loadAds; triggerAdLoad ignores its start
 * flag.
 */
package app.splash;

public final class SplashViewModelStarter {

    public final SplashViewModel viewModel;

    public SplashViewModelStarter(SplashViewModel vm) {
        viewModel = vm;
    }

    public final void triggerAdLoad(boolean start) {
        viewModel.loadAds();
    }

}
