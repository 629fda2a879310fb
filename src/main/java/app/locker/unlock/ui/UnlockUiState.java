/*
 * Mutable fields that UnlockPresenterImpl changes and render() draws. It starts with no icon, an
 * empty label, a DEFAULT result and a CLEARED status.
 */
package app.locker.unlock.ui;

import android.graphics.drawable.Drawable;

import app.locker.key.model.DortaNorState.StepStatus;
import app.locker.key.model.StepResult;

public class UnlockUiState {

    public Drawable appIcon;
    public String appLabel;
    public StepStatus.PatternStatus patternStatus;
    public StepResult answerResult;

    public UnlockUiState() {
        appIcon = null;
        appLabel = "";
        answerResult = StepResult.DEFAULT;
        patternStatus = StepStatus.PatternStatus.CLEARED;
    }
}
