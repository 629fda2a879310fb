package app.dortanor.setup;

import android.view.MotionEvent;
import android.view.View;

import com.dranolin.phonekeeper.ui.locker.key.DortaNorActivity;

public final class DortaNorPatternListenerTwo implements View.OnTouchListener {
    public final DortaNorActivity activity;

    public DortaNorPatternListenerTwo(DortaNorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Same rule as DortaNorPatternListener: only ACTION_DOWN (0) leaves the parent free to
        // intercept, and false keeps the event unconsumed.
        this.activity.rootLayout.getParent().requestDisallowInterceptTouchEvent(motionEvent.getAction() != MotionEvent.ACTION_DOWN);
        return false;
    }
}
