package app.splash;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;

/** Initialization listener that ignores the initialization result. */
public final class NoOpInitListener implements e.e.b.d.a.x.c_2 {

    /**
     * Shared stateless instance; every registration can reuse this one object.
     */
    public static final NoOpInitListener INSTANCE = new NoOpInitListener();

    /**
     * Ignores the status argument and only reads the splash tag.
     */
    @Override
    public final void a(e.e.b.d.a.x.b bVar) {
        String str = SplashActivity.TAG;
    }

}
