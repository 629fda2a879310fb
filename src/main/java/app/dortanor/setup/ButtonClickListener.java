/*
 * Routes each click on the key setup screen to the shared view model. Step buttons change step
 * state and then call publishState; the apply buttons and the step-two reset button pick
 * setupKeyCreation or setupKeyChanging from the mode ordinal. Save writes the recovery question
 * id, the answer and the confirmed pattern to shared preferences, then posts a navigation event
 * chosen by the caller; close posts BACK_PRESSED.
 */
package app.dortanor.setup;

import android.view.View;

import com.andrognito.patternlockview.PatternLockView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.analytics.AnalyticsLogger;
import app.grid.CellPosition;
import app.locker.key.model.DortaNorCaller;
import app.locker.key.model.DortaNorStep;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import app.prefs.contract.QuestionSource;
import app.result.billing.event.DortaNorEvent;

import mobile.guru.app.R;

public final class ButtonClickListener implements View.OnClickListener {
    public final DortaNorViewModel presenter;

    public ButtonClickListener(DortaNorViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        DortaNorViewModel presenter = this.presenter;
        // Throws NullPointerException if the listener was built with a null view model, before the
        // view is even checked.
        Objects.requireNonNull(presenter);
        if (view != null) {
            DortaNorStep stepOne = DortaNorStep.ONE;
            DortaNorStep stepTwo = DortaNorStep.TWO;
            int id = view.getId();
            // The close button is tested before the switch; an id matching no case falls through
            // the switch, changes nothing and publishes no state.
            if (id != R.id.activityDortaNorIvToolbarButtonClose) {
                switch (id) {
                    case R.id.activityDortaNorBtnActionApplyStepOne:
                        presenter.setStepClear(stepOne);
                        // Mode ordinal 1 sets step two up with setupKeyCreation and ordinal 2 with
                        // setupKeyChanging; any other ordinal only clears step one. The same
                        // dispatch is repeated below for steps three and one.
                        int modeOrdinal = presenter.mode.ordinal();
                        if (modeOrdinal != 1) {
                            if (modeOrdinal == 2) {
                                presenter.setupKeyChanging(stepTwo);
                            }
                        } else {
                            presenter.setupKeyCreation(stepTwo);
                        }
                        presenter.publishState();
                        break;
                    case R.id.activityDortaNorBtnActionApplyStepTwo:
                        // A match sets up step three for the mode; a mismatch clears the drawn
                        // pattern and step two so the confirmation starts again, leaving step one
                        // untouched.
                        if (AnalyticsLogger.patternsEqual(presenter.firstPattern, presenter.confirmPattern)) {
                            DortaNorStep stepThree = DortaNorStep.THREE;
                            int confirmModeOrdinal = presenter.mode.ordinal();
                            if (confirmModeOrdinal != 1) {
                                if (confirmModeOrdinal == 2) {
                                    presenter.setupKeyChanging(stepThree);
                                }
                            } else {
                                presenter.setupKeyCreation(stepThree);
                            }
                        } else {
                            presenter.resetPattern();
                            presenter.setStepClear(stepTwo);
                        }
                        presenter.publishState();
                        break;
                    case R.id.activityDortaNorBtnActionResetStepOne:
                        presenter.resetPattern();
                        presenter.setStepClear(stepOne);
                        presenter.publishState();
                        break;
                    case R.id.activityDortaNorBtnActionResetStepTwo:
                        presenter.resetPattern();
                        // Step two is disabled as well as cleared before step one is set up again,
                        // so going back leaves no active second step.
                        presenter.setStepEnabled(stepTwo, false);
                        presenter.setStepClear(stepTwo);
                        int backModeOrdinal = presenter.mode.ordinal();
                        if (backModeOrdinal != 1) {
                            if (backModeOrdinal == 2) {
                                presenter.setupKeyChanging(stepOne);
                            }
                        } else {
                            presenter.setupKeyCreation(stepOne);
                        }
                        presenter.publishState();
                        break;
                    case R.id.activityDortaNorBtnActionSaveStepThree:
                        // Saving makes three separate edit().apply() calls, each queued to disk
                        // asynchronously; questionSource must be a PrefsManager whose
                        // prefsReadable is a PrefsStore, or the casts throw ClassCastException.
                        QuestionSource questionSource = presenter.questionSource;
                        int questionId = presenter.questionId;
                        ((PrefsStore) ((PrefsManager) questionSource).prefsReadable).sharedPreferences.edit()
                                .putInt("PREFS_KEY_RECOVERY_QUESTION_ID", questionId).apply();
                        QuestionSource answerSource = presenter.questionSource;
                        String enteredText = presenter.enteredText;
                        ((PrefsStore) ((PrefsManager) answerSource).prefsReadable).sharedPreferences.edit()
                                .putString("PREFS_KEY_RECOVERY_ANSWER", enteredText).apply();
                        PrefsManager keySource = (PrefsManager) presenter.questionSource;
                        List<PatternLockView.Dot> pattern = presenter.confirmPattern;
                        // Store the pattern as a JSON list of cell positions
                        Gson gson = new Gson();
                        ArrayList<CellPosition> cells = new ArrayList<>();
                        // Each dot keeps its drawing order; dots at (0,0), (1,1), (2,2) become
                        // three CellPosition entries in that order, and an empty pattern is stored
                        // as an empty JSON array.
                        for (PatternLockView.Dot dot : pattern) {
                            cells.add(new CellPosition(dot.getRow(), dot.getColumn()));
                        }
                        // The parameterized List of CellPosition type tells Gson the element
                        // class; reading the string back needs the same type.
                        String json = gson.toJson(cells,
                                TypeToken.getParameterized(List.class, CellPosition.class).getType());
                        ((PrefsStore) keySource.prefsReadable).sharedPreferences.edit()
                                .putString("PREFS_KEY_PATTERN_KEY", json).apply();
                        AnalyticsLogger.logEvent("locker_set_key");
                        // A RECOVERY caller is sent to SCREEN_MAIN; any other caller, null
                        // included, gets RETURN, posted with setValue, so this must run on the
                        // main thread.
                        if (presenter.caller == DortaNorCaller.RECOVERY) {
                            presenter.eventLiveData.setValue(DortaNorEvent.SCREEN_MAIN);
                            break;
                        } else {
                            presenter.eventLiveData.setValue(DortaNorEvent.RETURN);
                            break;
                        }
                }
            } else {
                presenter.eventLiveData.setValue(DortaNorEvent.BACK_PRESSED);
            }
        }
    }
}
