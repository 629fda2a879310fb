package app.locker.recover.ui;

import com.dranolin.phonekeeper.ui.locker.recover.KeyRecoveryActivity;

import d.q.r;

public final class KeyRecoveryCountObserver implements r {

    public final KeyRecoveryActivity activity;

    public KeyRecoveryCountObserver(KeyRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        int textRes = (Integer) o;
        // -1 means no text to show
        if (textRes != -1) {
            activity.titleView.setText(textRes);
        }
    }
}
