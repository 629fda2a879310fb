/*
 * Keeps a drag on the pattern view. On ACTION_DOWN the root layout's parent may still intercept,
 * and on every later action it is told not to. Returning false leaves the event to the pattern
 * view.
 */
package app.locker.unlock.ui;

import android.view.MotionEvent;
import android.view.View;

final public class ParentInterceptTouchListener implements View.OnTouchListener {

    public final UnlockDialog dialog;

    public ParentInterceptTouchListener(UnlockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean isActionDown = event.getAction() == MotionEvent.ACTION_DOWN;
        dialog.rootLayout.getParent().requestDisallowInterceptTouchEvent(!isActionDown);
        return false;
    }
}
