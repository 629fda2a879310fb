/*
 * Marks the single app shown on the description screen as trusted, then leaves the screen. It
 * looks the app up by the activity's packageName in the view model's danger store, sets trust to 1
 * and writes it back, then opens MainActivity or a fresh SecurityResultActivity depending on
 * scanningAppCount, finishing the description screen either way.
 */
package app.security.result.listeners;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultDescriptionActivity;

import app.dao.AppDao;
import app.dao.AppDaoImpl;
import app.model.AppRiskInfo;
import app.analytics.AnalyticsLogger;

public final class TrustAppClickListener implements View.OnClickListener {
    public final SecurityResultDescriptionActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultDescriptionActivity activity = this.activity;
        AnalyticsLogger.logEvent("av_trust");
        AppDao dao = activity.viewModel.getDangerStore();
        String packageName = activity.packageName;
        // The store is cast to AppDaoImpl and the lookup result is used without a null check, so
        // the package must already be in the store.
        AppRiskInfo appRiskInfo = ((AppDaoImpl) dao).getAppByPackageName(packageName);
        appRiskInfo.trust = 1;
        ((AppDaoImpl) activity.viewModel.getDangerStore()).updateApp(appRiskInfo);
        // A scanningAppCount of -1 sends the user to MainActivity with a "type" of 1; any other
        // value reopens the result screen with that count.
        if (activity.scanningAppCount == -1) {
            Intent back = new Intent(activity, MainActivity.class);
            back.putExtra("type", 1);
            activity.startActivity(back);
        } else {
            activity.startActivity(SecurityResultActivity.createIntent(activity, activity.scanningAppCount));
        }
        activity.finish();
    }

    public TrustAppClickListener(SecurityResultDescriptionActivity activity) {
        this.activity = activity;
    }
}
