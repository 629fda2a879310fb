package brightness.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;

import com.dranolin.phonekeeper.ui.dashboard.BrightnessActivity;

import e.e.b.d.a.k_2;

public class BrightnessExitListener extends AnimatorListenerAdapter {

    public final BrightnessActivity activity;

    public BrightnessExitListener(BrightnessActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Both a() and b(error) return RESULT_OK with the current title in the "title" extra, so the
     * caller gets the same result from either path. c() only logs.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.presenter.showInterstitial(activity, new k_2() {
            @Override
            public void a() {
                Intent result = new Intent();
                result.putExtra("title", activity.titleView.getText().toString());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }

            @Override
            public void b(e.e.b.d.a.a error) {
                Intent result = new Intent();
                result.putExtra("title", activity.titleView.getText().toString());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }

            @Override
            public void c() {
                e.e.b.e.a.l("Interstitial_Process");
            }
        });
    }

}
