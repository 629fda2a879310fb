/*
 * Stops the root layout's parent from taking over a touch gesture after it has started.
 */
package app.dortanor.setup;

import android.view.MotionEvent;
import android.view.View;

import com.dranolin.phonekeeper.ui.locker.key.DortaNorActivity;

public final class DortaNorPatternListener implements View.OnTouchListener {
    public final DortaNorActivity activity;

    public DortaNorPatternListener(DortaNorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN passes false and every later action true; returning false leaves the event
        // to the view's own handling.
        this.activity.rootLayout.getParent().requestDisallowInterceptTouchEvent(motionEvent.getAction() != MotionEvent.ACTION_DOWN);
        return false;
    }
}
