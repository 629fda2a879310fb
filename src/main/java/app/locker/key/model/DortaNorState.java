package app.locker.key.model;

import mobile.guru.app.R;

public class DortaNorState {

    public boolean buttonsEnabled;
    public float buttonAlpha = .5f;
    public boolean loading;
    public int titleRes;
    public StepStatus toolbarButtonState;
    public boolean leftVisible;
    public StepStatus leftButtonState;
    public int descriptionRes;
    public int descriptionColor;
    public boolean questionVisible;
    public int questionRes;
    public boolean questionEnabled;
    public boolean rightVisible;
    public StepStatus rightButtonState;

    public float leftAlpha = .5f;
    public StepStatus.PatternStatus lastPatternStatus;
    public StepResult answerResult;
    public boolean leftEnabled;
    public boolean rightEnabled;
    public boolean dialogShown;
    public StepStatus.PatternStatus patternStatus;
    public float progressAlpha = .5f;
    public boolean progressVisible;

    public String answerText;
    public float iconAlpha = .5f;
    public float titleAlpha = .5f;
    public boolean iconEnabled;
    public boolean titleVisible;
    public boolean iconVisible;

    // the steps as DortaNorViewModel sets them; applySteps() shows them in the fields above
    public int title = R.string.activity_key_locker_title_key_creation;
    public int description = R.string.empty;
    public int questionId = R.string.key_locker_label_question_one;
    public String questionText = null;
    public StepStatus stepOneStatus = StepStatus.DISABLED;
    public StepStatus stepTwoStatus = StepStatus.DISABLED;
    public StepStatus stepThreeStatus = StepStatus.DISABLED;
    public StepStatus.PatternStatus firstPatternStatus = StepStatus.PatternStatus.CLEARED;
    public StepStatus.PatternStatus confirmPatternStatus = StepStatus.PatternStatus.CLEARED;
    public StepResult stepTwoResult = StepResult.DEFAULT;
    public boolean stepOneChanging, stepTwoChanging, stepThreeChanging;
    public boolean stepOneControlsVisible, stepOneInputVisible;
    public boolean stepTwoControlsVisible, stepTwoInputVisible;
    public boolean stepThreeControlsVisible;
    public float stepOneAlpha = .5f, stepOneTextAlpha = .5f, stepThreeAlpha = .5f;
    public boolean stepOneEnabled, stepOneTextEnabled, stepThreeEnabled;

    public DortaNorState() {
        titleRes = R.string.activity_key_locker_title_key_creation;
        patternStatus = StepStatus.PatternStatus.CLEARED;
        lastPatternStatus = StepStatus.PatternStatus.CLEARED;
        answerResult = StepResult.DEFAULT;
        questionRes = R.string.key_locker_label_question_one;
        descriptionRes = R.string.empty;
        answerText = null;
        descriptionColor = R.color.activity_key_locker_color_text_description_default;
        titleVisible = false;
        titleAlpha = .5f;
        questionVisible = false;
        leftVisible = false;
        rightVisible = false;
        iconVisible = false;
        progressVisible = false;
        leftAlpha = .5f;
        buttonAlpha = .5f;
        progressAlpha = .5f;
        iconAlpha = .5f;
        questionEnabled = false;
        buttonsEnabled = false;
        leftEnabled = false;
        rightEnabled = false;
        toolbarButtonState = StepStatus.DISABLED;
        leftButtonState = StepStatus.DISABLED;
        rightButtonState = StepStatus.DISABLED;
        loading = false;
        dialogShown = false;
        iconEnabled = false;
    }

    /**
     * Carries the steps into the fields DortaNorStateObserver shows: each step's icon status, the
     * pattern views, the buttons' visibility, enabled state and alpha, the questions and the answer.
     */
    public void applySteps() {
        titleRes = title;
        descriptionRes = description;
        toolbarButtonState = stepOneStatus;
        leftButtonState = stepTwoStatus;
        rightButtonState = stepThreeStatus;
        // step one: pattern, apply and reset buttons
        loading = stepOneInputVisible;
        patternStatus = firstPatternStatus;
        leftVisible = stepOneControlsVisible;
        rightVisible = stepOneEnabled;
        leftAlpha = stepOneAlpha;
        leftEnabled = stepOneChanging;
        rightEnabled = stepOneTextEnabled;
        buttonAlpha = stepOneTextAlpha;
        // step two: confirming pattern and its buttons (enabled by setStepTwoEnabled)
        questionVisible = stepTwoInputVisible;
        lastPatternStatus = confirmPatternStatus;
        answerResult = stepTwoResult;
        progressVisible = stepTwoControlsVisible;
        iconEnabled = stepTwoChanging;
        // step three: question, answer and save button
        questionEnabled = stepThreeControlsVisible;
        questionRes = questionId;
        answerText = questionText;
        dialogShown = stepThreeChanging;
        buttonsEnabled = stepThreeEnabled;
        progressAlpha = stepThreeAlpha;
    }

    // the icon is always shown fully; only the title depends on the flag
    public void setStepTwoEnabled(boolean visible) {
        iconVisible = true;
        iconAlpha = 1f;
        titleVisible = visible;
        titleAlpha = visible ? 1f : .5f;
    }

    public enum StepStatus {

        ENABLED, // active

        DISABLED, // not active

        PASSED; // status passed

        public enum PatternStatus {

            STARTED,

            IN_PROGRESS, // pattern status after some touches and now is one of them

            COMPLETED, // pattern status after some progress and finish, when last touch is raised

            CLEAR, // pattern status after we need to clear user progress

            CLEARED; // status that showed, when user progress was cleared
        }
    }
}
