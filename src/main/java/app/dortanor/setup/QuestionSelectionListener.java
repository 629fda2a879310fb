/*
 * Passes each check change in the question radio group on to the view model's setQuestionId, with
 * one call per recognised button.
 */
package app.dortanor.setup;

import android.widget.RadioGroup;

import java.util.Objects;

import mobile.guru.app.R;

/**
 * Stores the question as a string resource id. DortaNorStateObserver switches on the same ids to
 * re-check a button, so the two mappings must stay in step.
 */
public final class QuestionSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final DortaNorViewModel presenter;

    public QuestionSelectionListener(DortaNorViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        DortaNorViewModel presenter = this.presenter;
        // Throws if the listener was built with a null view model, even when the id matches no
        // question.
        Objects.requireNonNull(presenter);
        // Checking RbQuestionThree, for example, calls setQuestionId with
        // key_locker_label_question_three; any other id, including -1 when the group is cleared,
        // returns without calling the view model.
        switch (checkedId) {
            case R.id.activityDortaNorRbQuestionFive:
                presenter.setQuestionId(R.string.key_locker_label_question_five);
                return;
            case R.id.activityDortaNorRbQuestionFour:
                presenter.setQuestionId(R.string.key_locker_label_question_four);
                return;
            case R.id.activityDortaNorRbQuestionOne:
                presenter.setQuestionId(R.string.key_locker_label_question_one);
                return;
            case R.id.activityDortaNorRbQuestionThree:
                presenter.setQuestionId(R.string.key_locker_label_question_three);
                return;
            case R.id.activityDortaNorRbQuestionTwo:
                presenter.setQuestionId(R.string.key_locker_label_question_two);
                return;
            default:
                return;
        }
    }
}
