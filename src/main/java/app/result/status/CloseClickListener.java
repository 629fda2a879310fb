/*
 * Logs an analytics event, then closes the screen through the activity's back handling.
 */
package app.result.status;

import android.view.View;

import app.analytics.AnalyticsLogger;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class CloseClickListener implements View.OnClickListener {
  public final ResultOperationActivity activity;

  public CloseClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("optimize_end");
    // Uses onBackPressed, so any back logic the activity overrides also runs.
    activity.onBackPressed();
  }
}
