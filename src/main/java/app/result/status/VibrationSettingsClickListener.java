/*
 * Logs an analytics event and opens the system sound settings, where vibration can be changed.
 */
package app.result.status;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsLogger;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class VibrationSettingsClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public VibrationSettingsClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("vibro_set_mode");
    // Request code 0 sends any result to the activity's onActivityResult.
    activity.startActivityForResult(new Intent("android.settings.SOUND_SETTINGS"), 0);
  }
}
