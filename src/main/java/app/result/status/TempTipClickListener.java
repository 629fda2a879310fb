/*
 * Records the time of the last cooling in preferences, then reopens MainActivity with the
 * activity's extras and type 3.
 */
package app.result.status;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class TempTipClickListener implements View.OnClickListener {
  public final ResultOperationActivity activity;

  public TempTipClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("recommended_cool_cpu");
    final PrefsManager prefsManager = activity.prefsManager;
    // The current time is stored under PREFS_KEY_LAST_COOLING_TIMESTAMP before the launch, so any
    // later check of that key sees this click.
    final long currentTimeMillis = System.currentTimeMillis();
    ((PrefsStore) prefsManager.prefsReadable).putLong("PREFS_KEY_LAST_COOLING_TIMESTAMP", currentTimeMillis);
    final Intent newIntent = MainActivity.createIntent(activity.getBaseContext());
    newIntent.putExtras(activity.extras);
    // Put after the copied extras, this type replaces any type they carried.
    newIntent.putExtra("type", 3);
    activity.startActivity(newIntent);
  }
}
