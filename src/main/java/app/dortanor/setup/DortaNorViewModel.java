/*
 * Runs a three-step key setup screen: two steps where a pattern is drawn and a third where text is
 * typed. The listener fields turn widget callbacks into private handlers, which change the one
 * shared DortaNorState and then call publishState to post it through stateLiveData. Step one keeps
 * a drawn pattern, step two checks a second drawing against it, and step three enables itself
 * based on the typed text. setupKeyCreation or setupKeyChanging first resets the state and then
 * sets up one step. stateLiveData must be assigned before any listener fires, because publishState
 * dereferences it.
 */
package app.dortanor.setup;

import android.app.Application;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

import app.analytics.AnalyticsLogger;
import app.result.billing.event.DortaNorEvent;
import app.locker.key.model.DortaNorCaller;
import app.locker.key.model.DortaNorState;
import app.locker.key.model.DortaNorState.StepStatus;
import app.locker.key.model.DortaNorStep;
import app.locker.key.model.DortaNorType;
import app.locker.key.model.StepResult;
import app.prefs.PrefsManager;
import app.prefs.contract.QuestionSource;

public class DortaNorViewModel extends AndroidViewModel {

    public static final String TAG = "g";

    /**
     * The one state object is changed in place and posted again after each change, so observers
     * always get this same instance.
     */
    public final DortaNorState state = new DortaNorState();

    public DortaNorType mode = DortaNorType.NONE;

    public MutableLiveData<DortaNorState> stateLiveData;
    public DortaNorCaller caller;
    public MutableLiveData<DortaNorEvent> eventLiveData;
    /**
     * Holds a copy of the last step-one pattern with at least four dots; step two compares against
     * it. resetPattern leaves it as it is.
     */
    public final List<PatternLockView.Dot> firstPattern = new ArrayList<PatternLockView.Dot>();

    /**
     * Holds a copy of the last step-two pattern with at least four dots, refilled on each accepted
     * completion.
     */
    public final List<PatternLockView.Dot> confirmPattern = new ArrayList<PatternLockView.Dot>();

    /**
     * Stays -1 until setQuestionId is called, which also copies the value into state.questionId.
     */
    public int questionId = -1;

    /**
     * Stays null until the text watcher reports a change; after that it mirrors the whole field
     * text, spaces included.
     */
    public String enteredText = null;

    public final QuestionSource questionSource;

    public DortaNorViewModel(final Application application) {
        super(application);
        // The singleton is stored through the QuestionSource type, and setupKeyChanging casts it
        // back to PrefsManager to read recovery data.
        this.questionSource = PrefsManager.getInstance();
    }

    /**
     * Sends every callback from the first pattern view to the shared handlers, tagged as step ONE.
     */
    public final PatternLockViewListener firstPatternListener = new PatternLockViewListener() {
        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            handleCompletedPattern(pattern, DortaNorStep.ONE);
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {
            handleProgressPattern(pattern, DortaNorStep.ONE);
        }

        @Override
        public void onCleared() {
            handleCleared(DortaNorStep.ONE);
        }

        @Override
        public void onStarted() {
            handleStarted(DortaNorStep.ONE);
        }
    };

    /**
     * Same routing as firstPatternListener, but tagged as step TWO so the handlers write the
     * confirmation fields.
     */
    public final PatternLockViewListener confirmPatternListener = new PatternLockViewListener() {
        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            handleCompletedPattern(pattern, DortaNorStep.TWO);
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {
            handleProgressPattern(pattern, DortaNorStep.TWO);
        }

        @Override
        public void onCleared() {
            handleCleared(DortaNorStep.TWO);
        }

        @Override
        public void onStarted() {
            handleStarted(DortaNorStep.TWO);
        }
    };

    /**
     * Both listener objects get this view model, so the classes that handle clicks and radio
     * choices can reach its state and methods.
     */
    public final View.OnClickListener clickListener = new ButtonClickListener(this);

    public final RadioGroup.OnCheckedChangeListener checkedChangeListener = new QuestionSelectionListener(this);

    /**
     * Only afterTextChanged does work, because it receives the final Editable after each edit.
     */
    public final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence seq, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            handleInputTextChange(s);
        }
    };

    /**
     * The status is set to COMPLETED first, but for a short pattern setStepClear overwrites it
     * with CLEAR before the state is posted.
     */
    private void handleCompletedPattern(final List<PatternLockView.Dot> pattern, final DortaNorStep source) {
        switch (source) {
            case ONE: {
                state.firstPatternStatus = StepStatus.PatternStatus.COMPLETED;

                // A pattern needs at least four dots
                if (pattern.size() >= 4) {
                    // Only an accepted pattern enables step one and replaces the stored copy. A
                    // rejected one leaves firstPattern holding whatever was accepted before.
                    setStepEnabled(DortaNorStep.ONE, true);
                    firstPattern.clear();
                    firstPattern.addAll(pattern);
                } else {
                    // With fewer than four dots, for example three, every step is disabled and the
                    // status becomes CLEAR instead of COMPLETED.
                    resetPattern();
                    setStepClear(DortaNorStep.ONE);
                }

                publishState();
                break;
            }
            case TWO: {
                Log.d(TAG, "handleCompletedPattern: pattern complete");
                state.confirmPatternStatus = StepStatus.PatternStatus.COMPLETED;

                // The confirmation is copied before the comparison, so confirmPattern always holds
                // the last accepted second drawing, whether it matched or not.
                if (pattern.size() >= 4) {
                    confirmPattern.clear();
                    confirmPattern.addAll(pattern);

                    // If step one was never accepted, firstPattern is empty and the comparison
                    // runs against an empty list.
                    if (AnalyticsLogger.patternsEqual(firstPattern, confirmPattern)) {
                        setStepEnabled(DortaNorStep.TWO, true);
                        setConfirmationResult(StepResult.CORRECT);
                    } else {
                        // A mismatch keeps step two disabled, and setConfirmationResult switches
                        // the description and colour to the wrong-answer resources.
                        setStepEnabled(DortaNorStep.TWO, false);
                        setConfirmationResult(StepResult.WRONG);
                    }
                } else {
                    resetPattern();
                    setStepClear(DortaNorStep.TWO);
                }

                publishState();
                break;
            }
        }
    }

    /**
     * For step TWO the result also goes back to DEFAULT, so a leftover correct or wrong message is
     * replaced by the default step-two description.
     */
    private void handleCleared(final DortaNorStep source) {
        Log.d(TAG, "handleCleared: pattern cleared");

        switch (source) {
            case ONE: {
                state.firstPatternStatus = StepStatus.PatternStatus.CLEARED;
                break;
            }
            case TWO: {
                state.confirmPatternStatus = StepStatus.PatternStatus.CLEARED;
                setConfirmationResult(StepResult.DEFAULT);
                break;
            }
        }

        // Clearing either view disables all three steps, not only the one that was cleared.
        resetPattern();
        publishState();
    }

    /**
     * Only the status for that step changes here; enabled flags stay as they are until the pattern
     * progresses, completes or is cleared.
     */
    private void handleStarted(final DortaNorStep source) {
        switch (source) {
            case ONE: {
                state.firstPatternStatus = StepStatus.PatternStatus.STARTED;
                break;
            }
            case TWO: {
                state.confirmPatternStatus = StepStatus.PatternStatus.STARTED;
                break;
            }
        }

        publishState();
    }

    private void handleProgressPattern(final List<PatternLockView.Dot> pattern, final DortaNorStep source) {
        switch (source) {
            case ONE: {
                state.firstPatternStatus = StepStatus.PatternStatus.IN_PROGRESS;

                // While fewer than four dots are drawn, all steps are disabled. Reaching four does
                // not enable anything again; only onComplete does.
                if (pattern.size() < 4) {
                    resetPattern();
                }

                publishState();
                break;
            }
            case TWO: {
                state.confirmPatternStatus = StepStatus.PatternStatus.IN_PROGRESS;

                if (pattern.size() < 4) {
                    resetPattern();
                }

                publishState();
                break;
            }
        }
    }

    /**
     * The step is enabled only when the text is non-null, not made only of spaces, and at least
     * three characters long. Examples: "ab" stays disabled, three spaces stay disabled because
     * trimming leaves nothing, and "  a" is enabled.
     */
    private void handleInputTextChange(final Editable seq) {
        final boolean enabled = (seq != null && seq.length() != 0 &&
                seq.toString().trim().length() != 0) && seq.length() >= 3;

        enteredText = seq != null ? seq.toString() : null;
        setStepEnabled(DortaNorStep.THREE, enabled);

        final String questionText = state.questionText;

        // If the typed text matches state.questionText exactly, including case and spaces,
        // questionText is cleared. In changing mode this field holds the stored recovery answer.
        if (questionText != null) {
            if (enteredText.equals(questionText)) {
                state.questionText = null;
            }
        }

        publishState();
    }

    /**
     * Every case starts with resetState, so calling this for a later step drops any visibility or
     * enabled flags left from earlier steps. Only the THREE case loads stored data.
     */
    public final void setupKeyChanging(final DortaNorStep currentStep) {
        switch (currentStep) {
            case ONE: {
                resetState();
                setTitleKeyChanging();
                setStepStatuses(DortaNorStep.ONE);
                setStepDescription(DortaNorStep.ONE);
                setStepKeyChanging(DortaNorStep.ONE);
                showStepControls(DortaNorStep.ONE);
                setStepEnabled(DortaNorStep.ONE, false);
                break;
            }
            case TWO: {
                resetState();
                setTitleKeyChanging();
                setStepStatuses(DortaNorStep.TWO);
                setStepDescription(DortaNorStep.TWO);
                setStepKeyChanging(DortaNorStep.TWO);
                showStepControls(DortaNorStep.TWO);
                setStepEnabled(DortaNorStep.TWO, false);
                break;
            }
            case THREE: {
                resetState();
                setTitleKeyChanging();
                setStepStatuses(DortaNorStep.THREE);
                setStepDescription(DortaNorStep.THREE);
                setStepKeyChanging(DortaNorStep.THREE);

                // The stored recovery answer goes into state.questionText, which
                // handleInputTextChange compares with the typed text.
                final String question = ((PrefsManager) questionSource).getRecoveryAnswer();
                final int questionId = ((PrefsManager) questionSource).getRecoveryQuestionId();

                // Only the local id is logged and copied into state; the questionId field of the
                // view model is not changed here.
                Log.d(TAG, "setRequiredData: question id: " + questionId);
                state.questionText = question;
                state.questionId = questionId;
                showStepControls(DortaNorStep.THREE);
                setStepEnabled(DortaNorStep.THREE, false);
                break;
            }
        }
    }

    /**
     * Mirrors setupKeyChanging but sets the creation title and loads no recovery data for step
     * THREE. It still marks the chosen step as changing through setStepKeyChanging.
     */
    public final void setupKeyCreation(final DortaNorStep currentStep) {
        switch (currentStep) {
            case ONE: {
                resetState();
                setTitleKeyCreation();
                setStepStatuses(DortaNorStep.ONE);
                setStepDescription(DortaNorStep.ONE);
                setStepKeyChanging(DortaNorStep.ONE);
                showStepControls(DortaNorStep.ONE);
                setStepEnabled(DortaNorStep.ONE, false);
                break;
            }
            case TWO: {
                resetState();
                setTitleKeyCreation();
                setStepStatuses(DortaNorStep.TWO);
                setStepDescription(DortaNorStep.TWO);
                setStepKeyChanging(DortaNorStep.TWO);
                showStepControls(DortaNorStep.TWO);
                setStepEnabled(DortaNorStep.TWO, false);
                break;
            }
            case THREE: {
                resetState();
                setTitleKeyCreation();
                setStepStatuses(DortaNorStep.THREE);
                setStepDescription(DortaNorStep.THREE);
                setStepKeyChanging(DortaNorStep.THREE);
                showStepControls(DortaNorStep.THREE);
                setStepEnabled(DortaNorStep.THREE, false);
                break;
            }
        }
    }

    /**
     * Puts every step back to DISABLED, not changing and hidden, then calls resetPattern for the
     * enabled and alpha flags. It does not publish, so callers must call publishState themselves.
     */
    public final void resetState() {
        state.stepOneStatus = StepStatus.DISABLED;
        state.stepTwoStatus = StepStatus.DISABLED;
        state.stepThreeStatus = StepStatus.DISABLED;
        state.stepOneChanging = false;
        state.stepTwoChanging = false;
        state.stepThreeChanging = false;
        state.stepOneControlsVisible = false;
        state.stepOneInputVisible = false;
        state.stepTwoControlsVisible = false;
        state.stepTwoInputVisible = false;
        state.stepThreeControlsVisible = false;
        resetPattern();
    }

    public final void setTitleKeyCreation() {
        state.title = R.string.activity_key_locker_title_key_creation;
    }

    public final void setTitleKeyChanging() {
        state.title = R.string.activity_key_locker_title_key_changing;
    }

    public final void setQuestionId(int questionId) {
        this.questionId = questionId;
        this.state.questionId = questionId;
    }

    /**
     * Disables all three steps and dims them to half alpha; step two goes through
     * state.setStepTwoEnabled rather than through its fields. The stored dot lists are left
     * untouched.
     */
    public final void resetPattern() {
        state.stepOneAlpha = .5f;
        state.stepOneEnabled = false;
        state.stepOneTextAlpha = .5f;
        state.stepOneTextEnabled = false;
        state.setStepTwoEnabled(false);
        state.stepThreeAlpha = .5f;
        state.stepThreeEnabled = false;
    }

    /**
     * CLEAR is a different status from CLEARED: this one marks a rejected short pattern, while
     * handleCleared sets CLEARED when the view is wiped.
     */
    public final void setStepClear(final DortaNorStep step) {
        final StepStatus.PatternStatus status = StepStatus.PatternStatus.CLEAR;

        switch (step) {
            case ONE: {
                state.firstPatternStatus = status;
                break;
            }
            case TWO: {
                state.confirmPatternStatus = status;
                break;
            }
        }
    }

    /**
     * Alpha follows the enabled flag, 1 when enabled and 0.5 when disabled. Step one also sets its
     * text alpha and text enabled flag.
     */
    public final void setStepEnabled(final DortaNorStep step, final boolean enabled) {
        switch (step) {
            case ONE: {
                state.stepOneAlpha = enabled ? 1f : .5f;
                state.stepOneEnabled = enabled;
                state.stepOneTextAlpha = enabled ? 1f : .5f;
                state.stepOneTextEnabled = enabled;
                break;
            }
            case TWO: {
                state.setStepTwoEnabled(enabled);
                break;
            }
            case THREE: {
                state.stepThreeAlpha = enabled ? 1f : .5f;
                state.stepThreeEnabled = enabled;
                break;
            }
        }
    }

    public final void setStepKeyChanging(final DortaNorStep step) {
        switch (step) {
            case ONE: {
                state.stepOneChanging = true;
                break;
            }
            case TWO: {
                state.stepTwoChanging = true;
                break;
            }
            case THREE: {
                state.stepThreeChanging = true;
                break;
            }
        }
    }

    /**
     * Every step uses the default description colour; only setConfirmationResult switches to the
     * correct or wrong colours.
     */
    public final void setStepDescription(final DortaNorStep step) {
        switch (step) {
            case ONE: {
                state.description = R.string.activity_key_locker_label_step_one_description;
                state.descriptionColor = R.color.activity_key_locker_color_text_description_default;
                break;
            }
            case TWO: {
                state.description = R.string.activity_key_locker_label_step_two_description_default;
                state.descriptionColor = R.color.activity_key_locker_color_text_description_default;
                break;
            }
            case THREE: {
                state.description = R.string.activity_key_locker_label_step_three_description;
                state.descriptionColor = R.color.activity_key_locker_color_text_description_default;
                break;
            }
        }
    }

    /**
     * Step THREE has only a controls flag, so it shows no separate input flag.
     */
    public final void showStepControls(final DortaNorStep step) {
        switch (step) {
            case ONE: {
                state.stepOneControlsVisible = true;
                state.stepOneInputVisible = true;
                break;
            }
            case TWO: {
                state.stepTwoControlsVisible = true;
                state.stepTwoInputVisible = true;
                break;
            }
            case THREE: {
                state.stepThreeControlsVisible = true;
                break;
            }
        }
    }

    /**
     * Steps before the given one become PASSED, the given one ENABLED, and later ones DISABLED.
     * For example, TWO gives PASSED, ENABLED, DISABLED.
     */
    public final void setStepStatuses(final DortaNorStep step) {
        final StepStatus statusPassed = StepStatus.PASSED;
        final StepStatus statusDisabled = StepStatus.DISABLED;
        final StepStatus statusEnabled = StepStatus.ENABLED;

        switch (step) {
            case ONE: {
                state.stepOneStatus = statusEnabled;
                state.stepTwoStatus = statusDisabled;
                state.stepThreeStatus = statusDisabled;
                break;
            }
            case TWO: {
                state.stepOneStatus = statusPassed;
                state.stepTwoStatus = statusEnabled;
                state.stepThreeStatus = statusDisabled;
                break;
            }
            case THREE: {
                state.stepOneStatus = statusPassed;
                state.stepTwoStatus = statusPassed;
                state.stepThreeStatus = statusEnabled;
                break;
            }
        }
    }

    /**
     * Each result sets the description, its colour and stepTwoResult together. DEFAULT uses the
     * same resources as setStepDescription for step TWO.
     */
    public final void setConfirmationResult(final StepResult stepResult) {
        switch (stepResult) {
            case DEFAULT: {
                state.description = R.string.activity_key_locker_label_step_two_description_default;
                state.descriptionColor = R.color.activity_key_locker_color_text_description_default;
                state.stepTwoResult = stepResult;
                break;
            }
            case CORRECT: {
                state.description = R.string.activity_key_locker_label_step_two_description_correct;
                state.descriptionColor = R.color.activity_key_locker_color_text_description_correct;
                state.stepTwoResult = stepResult;
                break;
            }
            case WRONG: {
                state.description = R.string.activity_key_locker_label_step_two_description_wrong;
                state.descriptionColor = R.color.activity_key_locker_color_text_description_wrong;
                state.stepTwoResult = stepResult;
                break;
            }
        }
    }

    /**
     * applySteps runs on the shared state before posting. postValue can be called from any thread,
     * and if several posts happen before the main thread runs, only the latest is delivered; since
     * the same instance is posted each time, observers still see its current fields.
     */
    public final void publishState() {
        state.applySteps();
        stateLiveData.postValue(state);
    }
}
