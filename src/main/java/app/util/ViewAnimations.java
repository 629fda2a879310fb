package app.util;

import android.view.View;

import app.analytics.AnalyticsLogger;
import app.cleaner.animation.AnimationStartCallback;

/**
 * View animations.
 */
public final class ViewAnimations {
    private ViewAnimations() {
    }

    /**
     * Fades the view in over durationMs; the callback runs when the fade starts.
     */
    public static void animate(View view, long durationMs, AnimationStartCallback callback) {
        AnalyticsLogger.fadeIn(view, durationMs, callback);
    }
}
