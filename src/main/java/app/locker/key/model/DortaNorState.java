package app.locker.key.model;

import mobile.guru.app.R;

public class DortaNorState {

    public boolean saveThreeEnabled;
    public float resetOneAlpha = .5f;
    public boolean patternOneVisible;
    public int titleRes;
    public StepStatus stepOneIconStatus;
    public boolean applyOneVisible;
    public StepStatus stepTwoIconStatus;
    public int descriptionRes;
    public int descriptionColor;
    public boolean patternTwoVisible;
    public int questionRes;
    public boolean questionsVisible;
    public boolean applyOneEnabled;
    public StepStatus stepThreeIconStatus;

    public float applyOneAlpha = .5f;
    public StepStatus.PatternStatus lastPatternStatus;
    public StepResult answerResult;
    public boolean resetOneVisible;
    public boolean resetOneEnabled;
    public boolean saveThreeVisible;
    public StepStatus.PatternStatus patternStatus;
    public float saveThreeAlpha = .5f;
    public boolean applyTwoVisible;

    public String answerText;
    public float resetTwoAlpha = .5f;
    public float applyTwoAlpha = .5f;
    public boolean resetTwoVisible;
    public boolean applyTwoEnabled;
    public boolean resetTwoEnabled;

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
        applyTwoEnabled = false;
        applyTwoAlpha = .5f;
        patternTwoVisible = false;
        applyOneVisible = false;
        applyOneEnabled = false;
        resetTwoEnabled = false;
        applyTwoVisible = false;
        applyOneAlpha = .5f;
        resetOneAlpha = .5f;
        saveThreeAlpha = .5f;
        resetTwoAlpha = .5f;
        questionsVisible = false;
        saveThreeEnabled = false;
        resetOneVisible = false;
        resetOneEnabled = false;
        stepOneIconStatus = StepStatus.DISABLED;
        stepTwoIconStatus = StepStatus.DISABLED;
        stepThreeIconStatus = StepStatus.DISABLED;
        patternOneVisible = false;
        saveThreeVisible = false;
        resetTwoVisible = false;
    }

    /**
     * Carries the steps into the fields DortaNorStateObserver shows: each step's icon status, the
     * pattern views, the buttons' visibility, enabled state and alpha, the questions and the answer.
     */
    public void applySteps() {
        titleRes = title;
        descriptionRes = description;
        stepOneIconStatus = stepOneStatus;
        stepTwoIconStatus = stepTwoStatus;
        stepThreeIconStatus = stepThreeStatus;
        // step one: pattern, apply and reset buttons
        patternOneVisible = stepOneInputVisible;
        patternStatus = firstPatternStatus;
        applyOneVisible = stepOneControlsVisible;
        applyOneEnabled = stepOneEnabled;
        applyOneAlpha = stepOneAlpha;
        resetOneVisible = stepOneChanging;
        resetOneEnabled = stepOneTextEnabled;
        resetOneAlpha = stepOneTextAlpha;
        // step two: confirming pattern and its buttons (enabled by setStepTwoEnabled)
        patternTwoVisible = stepTwoInputVisible;
        lastPatternStatus = confirmPatternStatus;
        answerResult = stepTwoResult;
        applyTwoVisible = stepTwoControlsVisible;
        resetTwoVisible = stepTwoChanging;
        // step three: question, answer and save button
        questionsVisible = stepThreeControlsVisible;
        questionRes = questionId;
        answerText = questionText;
        saveThreeVisible = stepThreeChanging;
        saveThreeEnabled = stepThreeEnabled;
        saveThreeAlpha = stepThreeAlpha;
    }

    // the reset button is always enabled and opaque; only the apply button follows the flag
    public void setStepTwoEnabled(boolean enabled) {
        resetTwoEnabled = true;
        resetTwoAlpha = 1f;
        applyTwoEnabled = enabled;
        applyTwoAlpha = enabled ? 1f : .5f;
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
