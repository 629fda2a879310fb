/*
 * Hosts the three-step key setup screen: two pattern views, then a radio group of questions with
 * an answer field. The activity only finds views and hands input to a shared DortaNorViewModel,
 * whose click, pattern, checked-change and text listeners react to it. The two observers built
 * with this activity receive the view model's state and event LiveData. Setup depends on two
 * intent extras read at the end of onCreate; without both, no setup method runs and no state is
 * published.
 */
package com.dranolin.phonekeeper.ui.locker.key;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.andrognito.patternlockview.PatternLockView;

import app.analytics.AnalyticsLogger;
import app.base.activity.BaseActivity;
import app.dortanor.setup.DortaNorPatternListener;
import app.dortanor.setup.DortaNorPatternListenerTwo;
import app.dortanor.setup.DortaNorResultObserver;
import app.dortanor.setup.DortaNorStateObserver;
import app.dortanor.setup.DortaNorViewModel;
import app.locker.key.model.DortaNorCaller;
import app.locker.key.model.DortaNorState;
import app.locker.key.model.DortaNorStep;
import app.locker.key.model.DortaNorType;
import app.result.billing.event.DortaNorEvent;

import mobile.guru.app.R;

/**
 * Views and observers are public fields, and the observers and touch listeners created in onCreate
 * each receive this activity.
 */
public class DortaNorActivity extends BaseActivity {

    public static final String TAG = DortaNorActivity.class.getSimpleName();

    public LinearLayout rootLayout;
    public TextView titleView;
    public ImageView closeIcon;

    public ImageView stepOneIcon;
    public ImageView stepTwoIcon;
    public ImageView stepThreeIcon;

    public TextView stepDescriptionView;

    public PatternLockView patternViewStepOne;
    public Button resetStepOneButton;
    public Button applyStepOneButton;

    public PatternLockView patternViewStepTwo;
    public Button resetStepTwoButton;
    public Button applyStepTwoButton;

    public LinearLayout questionsContainer;
    public RadioGroup questionGroup;
    public RadioButton questionOneButton;
    public RadioButton questionTwoButton;
    public RadioButton questionThreeButton;
    public RadioButton questionFourButton;
    public RadioButton questionFiveButton;
    public EditText answerField;
    public Button saveStepThreeButton;
    public DortaNorViewModel viewModel;
    public Observer<DortaNorState> stateObserver;
    public Observer<DortaNorEvent> resultObserver;

    /**
     * Copies every entry of pBundle into the intent's extras; onCreate expects a DortaNorType
     * under KEY_EXTRA_KEY_LOCKER_TYPE and a DortaNorCaller under KEY_EXTRA_TYPE_CALLER.
     */
    public static Intent createIntent(Context pContext, Bundle pBundle) {
        return new Intent(pContext, DortaNorActivity.class).putExtras(pBundle);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super because the default back handling finishes the activity,
        // and a result set after finishing would not reach the caller, which here sees
        // RESULT_CANCELED with no data.
        setResult(Activity.RESULT_CANCELED, null);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_key_locker);

        rootLayout = findViewById(R.id.activityDortaNorLlRoot);

        titleView = findViewById(R.id.activityDortaNorTvToolbarTitle);
        closeIcon = findViewById(R.id.activityDortaNorIvToolbarButtonClose);

        stepOneIcon = findViewById(R.id.activityDortaNorIvIconStepOne);
        stepTwoIcon = findViewById(R.id.activityDortaNorIvIconStepTwo);
        stepThreeIcon = findViewById(R.id.activityDortaNorIvIconStepThree);

        stepDescriptionView = findViewById(R.id.activityDortaNorTvLabelStepDescription);

        patternViewStepOne = findViewById(R.id.activityDortaNorPlvLockerStepOne);
        resetStepOneButton = findViewById(R.id.activityDortaNorBtnActionResetStepOne);
        applyStepOneButton = findViewById(R.id.activityDortaNorBtnActionApplyStepOne);

        patternViewStepTwo = findViewById(R.id.activityDortaNorPlvLockerStepTwo);
        resetStepTwoButton = findViewById(R.id.activityDortaNorBtnActionResetStepTwo);
        applyStepTwoButton = findViewById(R.id.activityDortaNorBtnActionApplyStepTwo);

        questionsContainer = findViewById(R.id.activityDortaNorLlContainerQuestions);
        questionGroup = findViewById(R.id.activityDortaNorRgQuestionGroup);
        questionOneButton = findViewById(R.id.activityDortaNorRbQuestionOne);
        questionTwoButton = findViewById(R.id.activityDortaNorRbQuestionTwo);
        questionThreeButton = findViewById(R.id.activityDortaNorRbQuestionThree);
        questionFourButton = findViewById(R.id.activityDortaNorRbQuestionFour);
        questionFiveButton = findViewById(R.id.activityDortaNorRbQuestionFive);
        answerField = findViewById(R.id.activityDortaNorEtFieldAnswer);
        saveStepThreeButton = findViewById(R.id.activityDortaNorBtnActionSaveStepThree);

        // ViewModelProvider returns the same DortaNorViewModel to a recreated activity, so the
        // null checks below keep any existing LiveData and its last value instead of replacing it.
        viewModel = new ViewModelProvider(this).get(DortaNorViewModel.class);
        stateObserver = new DortaNorStateObserver(this);
        resultObserver = new DortaNorResultObserver(this);

        // the view model's LiveData instances are created lazily
        if (viewModel.stateLiveData == null) {
            viewModel.stateLiveData = new MutableLiveData<>();
        }
        // With this activity as owner, updates arrive only while it is at least started, and the
        // observer is removed on destroy, so a recreated activity does not stack observers.
        viewModel.stateLiveData.observe(this, stateObserver);
        if (viewModel.eventLiveData == null) {
            viewModel.eventLiveData = new MutableLiveData<>();
        }
        viewModel.eventLiveData.observe(this, resultObserver);

        // The same click listener instance is attached to all six clickable views, so each of them
        // reaches one handler in the view model.
        closeIcon.setOnClickListener(viewModel.clickListener);
        resetStepOneButton.setOnClickListener(viewModel.clickListener);
        applyStepOneButton.setOnClickListener(viewModel.clickListener);
        resetStepTwoButton.setOnClickListener(viewModel.clickListener);
        applyStepTwoButton.setOnClickListener(viewModel.clickListener);
        saveStepThreeButton.setOnClickListener(viewModel.clickListener);

        patternViewStepOne.addPatternLockListener(viewModel.firstPatternListener);

        patternViewStepTwo.addPatternLockListener(viewModel.confirmPatternListener);

        questionGroup.setOnCheckedChangeListener(viewModel.checkedChangeListener);
        answerField.addTextChangedListener(viewModel.textWatcher);

        // Each pattern view gets this touch listener in addition to the pattern listener added
        // above; both sit on the same view.
        patternViewStepOne.setOnTouchListener(new DortaNorPatternListener(this));

        patternViewStepTwo.setOnTouchListener(new DortaNorPatternListenerTwo(this));

        // If there are no extras, or the bundle is empty, the screen stays unconfigured and
        // publishState is never called here.
        Bundle args = getIntent().getExtras();

        if (args != null && !args.isEmpty())
        {
            // Both extras are cast directly, so a value of another type under either key throws
            // ClassCastException, while a missing key yields null and skips setup.
            DortaNorType type = (DortaNorType) args.get("KEY_EXTRA_KEY_LOCKER_TYPE");
            DortaNorCaller caller = (DortaNorCaller) args.get("KEY_EXTRA_TYPE_CALLER");
            if (type != null && caller != null) {
                Log.d(DortaNorViewModel.TAG, "parseExtras: type: " + type);
                // Both setup paths start at step ONE.
                DortaNorStep step = DortaNorStep.ONE;
                // dispatch on the position of the locker type
                int ordinal = type.ordinal();
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        viewModel.setupKeyChanging(step);
                        AnalyticsLogger.logEvent("locker_change_key");
                    }
                } else {
                    viewModel.setupKeyCreation(step);
                }
                // Mode and caller are assigned before publishState, so that call runs with both
                // already stored.
                viewModel.mode = type;
                viewModel.caller = caller;
                viewModel.publishState();
            }
        }
    }

    @Override
    public String getScreenClass() {
        return DortaNorActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return DortaNorActivity.class.getSimpleName();
    }
}
