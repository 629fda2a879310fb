package app.cleaner;

import android.content.Context;
import android.view.View;

/**
 * View visibility and size helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * VISIBLE when visible, else GONE. A view that is not there (null) is left alone: MainActivity's
     * onDestroy hides its banner container even when onCreate returned before finding it.
     */
    public static void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE when hidden (the view keeps its place), else VISIBLE.
     */
    public static void setHidden(View view, boolean hidden) {
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows the view for a true state and removes it for a false one.
     */
    public static void applyState(View view, boolean state) {
        setVisible(view, state);
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
