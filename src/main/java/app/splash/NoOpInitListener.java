package app.splash;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Initialization listener that ignores the initialization result. */
public final class NoOpInitListener implements OnInitializationCompleteListener {

    /**
     * Shared stateless instance; every registration can reuse this one object.
     */
    public static final NoOpInitListener INSTANCE = new NoOpInitListener();

    /**
     * Ignores the status argument.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus status) {

    }

}
