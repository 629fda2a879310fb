package app.keeper.core.system.screen;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window styling of the animation screens: they run full screen, without the status bar.
 */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    public static void setup(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
