/*
 * Holds the recovery screen's input: the click listener, the text watcher that keeps answerText in
 * step with the answer field, and the LiveData that carries events to the activity. The question
 * source is the PrefsManager singleton; RecoveryClickListener reads the stored answer from it.
 */
package app.locker.recover.ui;

import android.app.Application;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.result.billing.event.DortaNorEvent;
import app.prefs.PrefsManager;
import app.prefs.contract.QuestionSource;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class KeyRecoveryViewModel extends AndroidViewModel {

    public final QuestionSource repository;
    public final View.OnClickListener clickListener;
    public final TextWatcher answerWatcher;
    public MutableLiveData<DortaNorEvent> eventLiveData;
    public MutableLiveData<Integer> questionLiveData;
    /**
     * Null until the watcher first fires, and equals() against the stored answer is then false.
     */
    public String answerText = null;

    public KeyRecoveryViewModel(Application application) {
        super(application);
        clickListener = new RecoveryClickListener(this);
        answerWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copied after every edit, so a click always sees the latest text.
                answerText = s == null ? null : s.toString();
            }
        };
        repository = PrefsManager.getInstance();
    }
}
