/*
 * Holds the unlock prompt's state and reacts to pattern input for UnlockDialog. Pattern callbacks
 * update uiState and then call render(), which copies it into the dialog's views. A completed
 * pattern of four or more dots is compared with the stored pattern from PrefsManager. A match
 * records the app's package name on the LockDialogCallback listener and dismisses the dialog; a
 * mismatch switches the view to wrong mode. The dialog must have found its views and set arguments
 * and unlockListener first, since render and the match path read them.
 */
package app.locker.unlock.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.andrognito.patternlockview.PatternLockView;

import java.util.ArrayList;
import java.util.List;

import app.grid.CellPosition;
import app.prefs.PrefsManager;
import app.prefs.contract.QuestionSource;
import app.locker.key.model.DortaNorState.StepStatus;
import app.locker.key.model.StepResult;
import app.monitor.lock.dialog.LockDialogCallback;
import com.andrognito.patternlockview.listener.PatternLockViewListener;

import mobile.guru.app.R;

public class UnlockPresenterImpl implements UnlockPresenter {

    public final UnlockView view;
    public final UnlockUiState uiState;
    public final View.OnClickListener clickListener;
    public final PatternLockViewListener patternListener;
    public final QuestionSource keyRepository;
    /**
     * True only between the dialog's onStart and onStop; UnlockDialog.isShowing requires it.
     */
    public boolean dialogShowing;
    public UnlockDialog.OnUnlockListener unlockListener;
    public Bundle arguments;

    public UnlockPresenterImpl(UnlockView view) {
        this.dialogShowing = false;
        uiState = new UnlockUiState();
        clickListener = new UnlockClickListener(this);
        // Built before view is assigned, but its callbacks only read view after construction.
        patternListener = new PatternLockViewListener() {
            @Override
            public void onCleared() {
                uiState.patternStatus = StepStatus.PatternStatus.CLEARED;
                // Back to DEFAULT so the next render leaves wrong mode.
                uiState.answerResult = StepResult.DEFAULT;
                render();
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                uiState.patternStatus = StepStatus.PatternStatus.IN_PROGRESS;
                render();
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                uiState.patternStatus = StepStatus.PatternStatus.COMPLETED;

                // Fewer than four dots is not checked: status becomes CLEAR so render() wipes the
                // drawing, and answerResult keeps its old value.
                if (pattern.size() >= 4) {
                    boolean equals = true;

                    // Each dot becomes a CellPosition of its row and column; the checks below rely
                    // on CellPosition's equals.
                    List<CellPosition> actualPattern = new ArrayList<>();

                    List<CellPosition> expectedPattern = ((PrefsManager) keyRepository).getPatterns();
                    for (PatternLockView.Dot cell : pattern)
                        actualPattern.add(new CellPosition(cell.getRow(), cell.getColumn()));

                    // comparing the data
                    if (actualPattern.size() != expectedPattern.size() || !expectedPattern.containsAll(actualPattern)) {
                        equals = false;
                    } else {
                        // Order is checked for indices 0 to size-2, with the last cell covered by
                        // containsAll. Example: stored (0,0),(0,1),(0,2),(1,2) and drawn
                        // (0,1),(0,0),(0,2),(1,2) pass size and containsAll but differ at index 0,
                        // giving WRONG.
                        for (int i = 0, size = actualPattern.size(); i < size - 1; i++)
                            if (!actualPattern.get(i).equals(expectedPattern.get(i))) {
                                equals = false;
                                break;
                            }
                    }

                    if (equals) {
                        // package name of the app being unlocked
                        String applicationName = arguments.getString("KEY_ARGUMENT_APP_NAME");

                        LockDialogCallback callback = (LockDialogCallback) unlockListener;
                        // The listener must be a LockDialogCallback, or this cast throws; its
                        // holder gets the package name before the dialog closes.
                        callback.holder.cachedState = applicationName;

                        uiState.answerResult = StepResult.DEFAULT;
                        ((UnlockDialog) view).dismissDialog();
                    } else {
                        // Status stays COMPLETED, so render keeps the drawing visible in wrong
                        // mode until the view clears it.
                        uiState.answerResult = StepResult.WRONG;
                    }
                } else {
                    uiState.patternStatus = StepStatus.PatternStatus.CLEAR;
                }
                // Runs for a match, a mismatch and a short pattern alike; after a match it draws
                // into the dismissed dialog's views.
                render();
            }

            @Override
            public void onStarted() {
                render();
            }
        };
        this.view = view;
        keyRepository = PrefsManager.getInstance();
    }

    public final void render() {
        UnlockDialog dialog = (UnlockDialog) view;
        Context context = dialog.getContext();
        dialog.closeButton.setImageDrawable(context.getDrawable(R.drawable.ic_close));
        dialog.rootIconView.setImageDrawable(dialog.getContext().getDrawable(R.mipmap.ic_launcher));
        dialog.titleView.setText(R.string.app_name);
        dialog.appIconView.setImageDrawable(uiState.appIcon);
        dialog.appNameView.setText(uiState.appLabel);
        dialog.descriptionView.setText(dialog.getContext().getString(R.string.fragment_unlock_app_label_description, uiState.appLabel));
        // colour as RRGGBB, the alpha byte is cut off
        String color = String.format("%X",
                Integer.valueOf(dialog.getContext().getColor(R.color.dialog_unlock_app_color_text_underline))).substring(2);
        // Example: a colour 0xFF3366CC formats as FF3366CC and becomes 3366CC inside the font tag
        // around the forgot-key label.
        dialog.forgotKeyView.setText(Html.fromHtml(String.format("<font color=\"#%s\">%s</font>", color,
                dialog.getContext().getString(R.string.label_forgot_pattern_key))));
        switch (uiState.answerResult) {
            case DEFAULT:
            case CORRECT:
                dialog.patternView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                break;
            case WRONG:
                dialog.patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                break;
        }
        // Only CLEAR erases the drawing; the other statuses leave it as drawn.
        if (uiState.patternStatus == StepStatus.PatternStatus.CLEAR) {
            dialog.patternView.clearPattern();
        }
    }
}
