/*
 * Handles the unlock prompt's two buttons. Forgot key starts the splash screen with an extra and
 * closes the dialog. Close sends the user home through navigateToHome. The dialog is reached
 * through presenter.view, which must be an UnlockDialog or the cast throws.
 */
package app.locker.unlock.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import app.analytics.AnalyticsLogger;

import mobile.guru.app.R;

final public class UnlockClickListener implements View.OnClickListener {

    public final UnlockPresenterImpl presenter;

    public UnlockClickListener(UnlockPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        if (view != null) {
            if (view.getId() == R.id.fragmentUnlockAppTvButtonForgotKey) {
                AnalyticsLogger.logEvent("locker_forget_key");
                Context context = presenter.view.getContext();
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("type", 1008);
                // NEW_TASK lets the start work from the dialog's context, which need not be an
                // Activity; CLEAR_TOP drops activities above an existing splash instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((UnlockDialog) presenter.view).dismissDialog();
            } else if (view.getId() == R.id.fragmentUnlockAppIvToolbarButtonClose) {
                ((UnlockDialog) presenter.view).navigateToHome();
            }
        }
    }
}
