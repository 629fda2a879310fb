/*
 * Draws a DortaNorState onto the key setup activity: title, three step icons, description text and
 * color, both pattern views, the question radio buttons, the answer field and five action buttons.
 * Each call applies the whole state object, so the screen follows the latest state. A few fields
 * are applied only for some values: patterns clear only on CLEAR, the view mode and checked
 * question change only for known values, and a null answer keeps the current text.
 */
package app.dortanor.setup;

import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.dranolin.phonekeeper.ui.locker.key.DortaNorActivity;

import androidx.lifecycle.Observer;

import app.cleaner.ViewUtils;
import app.locker.key.model.DortaNorState;

import mobile.guru.app.R;

public final class DortaNorStateObserver implements Observer {
    public final DortaNorActivity activity;

    public DortaNorStateObserver(DortaNorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        int stepOneIconRes;
        DortaNorActivity dortaNorActivity = this.activity;
        DortaNorState dortaNorState = (DortaNorState) obj;
        dortaNorActivity.titleView.setText(dortaNorState.titleRes);
        int stepOneOrdinal = dortaNorState.stepOneIconStatus.ordinal();
        // Icon status ordinal 0 selects the enabled drawable, 2 the passed one, and any other
        // ordinal the disabled one; steps two and three use the same mapping in nested
        // conditionals.
        if (stepOneOrdinal == 0) {
            stepOneIconRes = R.drawable.activity_key_locker_icon_step_one_enabled;
        } else if (stepOneOrdinal != 2) {
            stepOneIconRes = R.drawable.activity_key_locker_icon_step_one_disabled;
        } else {
            stepOneIconRes = R.drawable.activity_key_locker_icon_step_one_passed;
        }
        dortaNorActivity.stepOneIcon.setImageDrawable(dortaNorActivity.getDrawable(stepOneIconRes));
        int stepTwoOrdinal = dortaNorState.stepTwoIconStatus.ordinal();
        int stepTwoIconRes = stepTwoOrdinal != 0 ? stepTwoOrdinal != 2 ? R.drawable.activity_key_locker_icon_step_two_disabled : R.drawable.activity_key_locker_icon_step_two_passed : R.drawable.activity_key_locker_icon_step_two_enabled;
        dortaNorActivity.stepTwoIcon.setImageDrawable(dortaNorActivity.getDrawable(stepTwoIconRes));
        int stepThreeOrdinal = dortaNorState.stepThreeIconStatus.ordinal();
        int stepThreeIconRes = stepThreeOrdinal != 0 ? stepThreeOrdinal != 2 ? R.drawable.activity_key_locker_icon_step_three_disabled : R.drawable.activity_key_locker_icon_step_three_passed : R.drawable.activity_key_locker_icon_step_three_enabled;
        dortaNorActivity.stepThreeIcon.setImageDrawable(dortaNorActivity.getDrawable(stepThreeIconRes));
        dortaNorActivity.stepDescriptionView.setText(dortaNorState.descriptionRes);
        // descriptionColor is a color resource id resolved through getColor, not a color value.
        dortaNorActivity.stepDescriptionView.setTextColor(dortaNorActivity.getColor(dortaNorState.descriptionColor));
        ViewUtils.setVisible(dortaNorActivity.patternViewStepOne, dortaNorState.patternOneVisible);
        DortaNorState.StepStatus.PatternStatus patternStatus = dortaNorState.patternStatus;
        DortaNorState.StepStatus.PatternStatus clearStatus = DortaNorState.StepStatus.PatternStatus.CLEAR;
        // The step-one view is cleared only when patternStatus is CLEAR; any other status keeps
        // the dots already drawn, so publishing state mid-step does not erase them.
        if (patternStatus == clearStatus) {
            dortaNorActivity.patternViewStepOne.clearPattern();
        }
        ViewUtils.setVisible(dortaNorActivity.patternViewStepTwo, dortaNorState.patternTwoVisible);
        // Step two clears on lastPatternStatus, a separate field, so each view can be cleared
        // without touching the other.
        if (dortaNorState.lastPatternStatus == clearStatus) {
            dortaNorActivity.patternViewStepTwo.clearPattern();
        }
        int resultOrdinal = dortaNorState.answerResult.ordinal();
        // answerResult ordinals 0 and 1 both show CORRECT and 2 shows WRONG; any other ordinal
        // keeps the view mode step two already has.
        if (resultOrdinal == 0 || resultOrdinal == 1) {
            dortaNorActivity.patternViewStepTwo.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        } else if (resultOrdinal == 2) {
            dortaNorActivity.patternViewStepTwo.setViewMode(PatternLockView.PatternViewMode.WRONG);
        }
        ViewUtils.setVisible(dortaNorActivity.questionsContainer, dortaNorState.questionsVisible);
        // Buttons are only ever checked here, never unchecked; checking one in a RadioGroup
        // unchecks the others. Any resource id outside the five questions, including 0, leaves the
        // group as it is.
        switch (dortaNorState.questionRes) {
            case R.string.key_locker_label_question_five:
                dortaNorActivity.questionFiveButton.setChecked(true);
                break;
            case R.string.key_locker_label_question_four:
                dortaNorActivity.questionFourButton.setChecked(true);
                break;
            case R.string.key_locker_label_question_one:
                dortaNorActivity.questionOneButton.setChecked(true);
                break;
            case R.string.key_locker_label_question_three:
                dortaNorActivity.questionThreeButton.setChecked(true);
                break;
            case R.string.key_locker_label_question_two:
                dortaNorActivity.questionTwoButton.setChecked(true);
                break;
        }
        String answerText = dortaNorState.answerText;
        // A null answerText keeps whatever the field holds; a non-null value replaces it as an
        // editable buffer.
        if (answerText != null) {
            dortaNorActivity.answerField.setText(answerText, TextView.BufferType.EDITABLE);
        }
        // Every action button takes four values: visibility, one flag used for both clickable and
        // enabled, and an alpha; the alpha is set separately, so a dimmed look comes only from the
        // state's alpha value.
        ViewUtils.setVisible(dortaNorActivity.applyStepOneButton, dortaNorState.applyOneVisible);
        dortaNorActivity.applyStepOneButton.setClickable(dortaNorState.applyOneEnabled);
        dortaNorActivity.applyStepOneButton.setEnabled(dortaNorState.applyOneEnabled);
        dortaNorActivity.applyStepOneButton.setAlpha(dortaNorState.applyOneAlpha);
        ViewUtils.setVisible(dortaNorActivity.resetStepOneButton, dortaNorState.resetOneVisible);
        dortaNorActivity.resetStepOneButton.setClickable(dortaNorState.resetOneEnabled);
        dortaNorActivity.resetStepOneButton.setEnabled(dortaNorState.resetOneEnabled);
        dortaNorActivity.resetStepOneButton.setAlpha(dortaNorState.resetOneAlpha);
        ViewUtils.setVisible(dortaNorActivity.applyStepTwoButton, dortaNorState.applyTwoVisible);
        dortaNorActivity.applyStepTwoButton.setClickable(dortaNorState.applyTwoEnabled);
        dortaNorActivity.applyStepTwoButton.setEnabled(dortaNorState.applyTwoEnabled);
        dortaNorActivity.applyStepTwoButton.setAlpha(dortaNorState.applyTwoAlpha);
        ViewUtils.setVisible(dortaNorActivity.resetStepTwoButton, dortaNorState.resetTwoVisible);
        dortaNorActivity.resetStepTwoButton.setClickable(dortaNorState.resetTwoEnabled);
        dortaNorActivity.resetStepTwoButton.setEnabled(dortaNorState.resetTwoEnabled);
        dortaNorActivity.resetStepTwoButton.setAlpha(dortaNorState.resetTwoAlpha);
        ViewUtils.setVisible(dortaNorActivity.saveStepThreeButton, dortaNorState.saveThreeVisible);
        dortaNorActivity.saveStepThreeButton.setClickable(dortaNorState.saveThreeEnabled);
        dortaNorActivity.saveStepThreeButton.setEnabled(dortaNorState.saveThreeEnabled);
        dortaNorActivity.saveStepThreeButton.setAlpha(dortaNorState.saveThreeAlpha);
    }
}
