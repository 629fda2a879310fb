/*
 * Toggles the vibrate_when_ringing system setting and shows the new state with a tick icon.
 */
package app.result.status;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import app.analytics.AnalyticsLogger;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

import mobile.guru.app.R;

public final class VibrationOnClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public VibrationOnClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    try {
      Context applicationContext = activity.getApplicationContext();
      boolean vibrateOn = true;
      // A missing setting reads as 0 and counts as off, so the first click turns it on.
      if (Settings.System.getInt(applicationContext.getContentResolver(), "vibrate_when_ringing", 0) != 1) {
        vibrateOn = false;
      }
      // When on, the setting is written as 0 and the tick turns grey. When off, it is written as 1
      // and the tick turns green.
      if (vibrateOn) {
        Settings.System.putInt(activity.getContentResolver(), "vibrate_when_ringing", 0);
        activity.vibrationIcon.setImageResource(R.drawable.tick_grey);
      } else {
        Settings.System.putInt(activity.getContentResolver(), "vibrate_when_ringing", 1);
        activity.vibrationIcon.setImageResource(R.drawable.tick_green);
      }
      // The event is logged only after the write succeeds.
      AnalyticsLogger.logEvent("vibro_set_mode");
    } catch (IllegalArgumentException e) {
      Log.d(ResultOperationActivity.TAG, "setOnClickListenerToOptimizationListItems: unsupported api");
    }
  }
}
