package app.splash;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Initialization listener that ignores the initialization result. */
public final class NoOpInitListener implements OnInitializationCompleteListener {

    /**
     * Shared stateless instance; every registration can reuse this one object.
     */
    public static final NoOpInitListener INSTANCE = new NoOpInitListener();

    /**
     * Ignores the status argument and only reads the splash tag.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus status) {

        String str = SplashActivity.TAG;
    }

}
