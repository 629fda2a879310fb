/*
 * Drives the splash screen text and exit. Each tick checks the activity's shared counter, swaps
 * the description at counts 0, 30 and 70, and then increments the counter. When the countdown ends
 * it calls navigateToMain.
 */
package app.splash;

import android.os.CountDownTimer;

import com.dranolin.phonekeeper.ui.splash.SplashActivity;

import mobile.guru.app.R;

public class SplashCountdownTimer extends CountDownTimer {

    public final SplashActivity activity;

    public SplashCountdownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.navigateToMain();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With the 100 ms interval that SplashStartCallback uses, counts 30 and 70 come roughly 3
        // and 7 seconds in; any other count leaves the text unchanged.
        switch (activity.counter) {
            case 0:
                activity.descriptionView.setText(activity.getString(R.string.splash_desc_1));
                break;
            case 30:
                activity.descriptionView.setText(activity.getString(R.string.splash_desc_2));
                break;
            case 70:
                activity.descriptionView.setText(activity.getString(R.string.splash_desc_3));
                break;
        }
        activity.counter++;
    }

}
