/*
 * Logs an event and reopens MainActivity with the activity's extras and type 1.
 */
package app.result.status;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsLogger;
import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class RamTipClickListener implements View.OnClickListener {
  public final ResultOperationActivity activity;

  public RamTipClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("recommended_optimize");
    final Intent newIntent = MainActivity.createIntent(activity.getBaseContext());
    // The type put after the copied extras replaces any type they carried.
    newIntent.putExtras(activity.extras);
    newIntent.putExtra("type", 1);
    activity.startActivity(newIntent);
  }
}
