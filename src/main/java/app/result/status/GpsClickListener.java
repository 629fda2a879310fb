/*
 * Logs an analytics event and opens the system location settings screen. No result is awaited.
 */
package app.result.status;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsLogger;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class GpsClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public GpsClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("gps_set_mode");
    activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
  }
}
