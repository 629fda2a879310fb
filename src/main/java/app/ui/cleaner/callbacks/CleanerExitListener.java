package app.ui.cleaner.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import e.e.b.d.a.k_2;

public class CleanerExitListener extends AnimatorListenerAdapter {

    public final CleanerActivity activity;

    public CleanerExitListener(CleanerActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The activity always finishes with RESULT_OK from both a() and b(error), so the interstitial
     * outcome never keeps the screen open. c() only logs an event.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.interstitialManager.showInterstitial(activity, new k_2() {
            @Override
            public void a() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void b(e.e.b.d.a.a error) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void c() {
                e.e.b.e.a.l("Interstitial_Process");
            }
        });
    }

}
