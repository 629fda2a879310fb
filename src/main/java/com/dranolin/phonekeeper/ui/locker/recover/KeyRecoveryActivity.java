/*
 * Shows the stored recovery question and collects an answer for it. KeyRecoveryViewModel owns the
 * click listener shared by the confirm button and close icon and the watcher on the answer field.
 * The activity feeds it the question id from preferences on every start, and two observers built
 * with this activity react to the question id and to event values.
 */
package com.dranolin.phonekeeper.ui.locker.recover;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.base.activity.BaseActivity;
import app.prefs.PrefsManager;
import app.locker.recover.ui.KeyRecoveryQuestionObserver;
import app.locker.recover.ui.KeyRecoveryStateObserver;
import app.locker.recover.ui.KeyRecoveryViewModel;
import app.result.billing.event.DortaNorEvent;

import mobile.guru.app.R;

public class KeyRecoveryActivity extends BaseActivity {

    public static final String TAG = KeyRecoveryActivity.class.getSimpleName();

    public TextView questionView;
    public EditText answerField;
    public Button confirmButton;
    public ImageView closeIcon;
    public KeyRecoveryViewModel viewModel;
    public Observer<Integer> questionObserver;
    public Observer<DortaNorEvent> stateObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_key_locker_recovery);

        // The view model survives recreation, so the null checks below keep existing LiveData
        // rather than replacing it.
        viewModel = new ViewModelProvider(this).get(KeyRecoveryViewModel.class);

        questionObserver = new KeyRecoveryQuestionObserver(this);
        stateObserver = new KeyRecoveryStateObserver(this);

        // the view model's LiveData instances are created lazily
        if (viewModel.eventLiveData == null) {
            viewModel.eventLiveData = new MutableLiveData<>();
        }
        // Observers are registered before the views are looked up; LiveData delivers values only
        // once the activity is started, so neither observer runs before those lookups finish.
        viewModel.eventLiveData.observe(this, stateObserver);
        if (viewModel.questionLiveData == null) {
            viewModel.questionLiveData = new MutableLiveData<>();
        }
        viewModel.questionLiveData.observe(this, questionObserver);

        questionView = findViewById(R.id.activityDortaNorRecoveryTvDataSecretQuestion);
        answerField = findViewById(R.id.activityDortaNorRecoveryEtFieldAnswer);
        confirmButton = findViewById(R.id.activityDortaNorRecoveryBtnRightActionButton);
        closeIcon = findViewById(R.id.activityDortaNorRecoveryIvToolbarButtonClose);

        confirmButton.setOnClickListener(viewModel.clickListener);
        closeIcon.setOnClickListener(viewModel.clickListener);

        answerField.addTextChangedListener(viewModel.answerWatcher);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The repository is cast to PrefsManager, so any other repository type throws here. Each
        // start republishes the question id, even if unchanged, when the screen returns to the
        // foreground; setValue is allowed because onStart runs on the main thread.
        int questionId = ((PrefsManager) viewModel.repository).getRecoveryQuestionId();
        viewModel.questionLiveData.setValue(questionId);
    }

    @Override
    public String getScreenClass() {
        return KeyRecoveryActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return KeyRecoveryActivity.class.getSimpleName();
    }
}
