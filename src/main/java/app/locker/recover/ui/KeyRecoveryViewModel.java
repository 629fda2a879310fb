package app.locker.recover.ui;

import android.app.Application;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.result.billing.event.DortaNorEvent;
import app.prefs.NativeAdLoader;
import app.prefs.contract.QuestionSource;
import d.q.q;

public class KeyRecoveryViewModel extends d.q.a {

    public final QuestionSource repository;
    public final View.OnClickListener clickListener;
    public final TextWatcher answerWatcher;
    public q<DortaNorEvent> navigation;
    public q<Integer> titleRes;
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
                answerText = s == null ? null : s.toString();
            }
        };
        repository = NativeAdLoader.getInstance();
    }
}
