/*
 * Each time the observed value changes, sets that string resource as the recovery question text in
 * the activity.
 */
package app.locker.recover.ui;

import com.dranolin.phonekeeper.ui.locker.recover.KeyRecoveryActivity;

import androidx.lifecycle.Observer;

public final class KeyRecoveryQuestionObserver implements Observer {

    public final KeyRecoveryActivity activity;

    public KeyRecoveryQuestionObserver(KeyRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        // A non-Integer value throws ClassCastException, and a null throws NullPointerException
        // when unboxed.
        int textRes = (Integer) o;
        // -1 means no text to show
        if (textRes != -1) {
            activity.questionView.setText(textRes);
        }
    }
}
