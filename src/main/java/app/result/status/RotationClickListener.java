/*
 * On click, flips the auto-rotate system setting when the app may write system settings. Otherwise
 * it opens display settings.
 */
package app.result.status;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.cleaner.DeviceStateUtils;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class RotationClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public RotationClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("rotate_set_mode");
    Log.i("ROTATION", "ROTATION");
    if (Settings.System.canWrite(activity.getApplicationContext())) {
      Context baseContext = activity.getBaseContext();
      // The current state decides the direction: enabled is written as 0, disabled as 1.
      boolean autoRotateEnabled = DeviceStateUtils.isAutoRotateEnabled(baseContext);
      try {
        if (autoRotateEnabled) {
          // The accelerometer_rotation value 0 turns auto-rotate off, and 1 turns it on.
          Settings.System.putInt(baseContext.getContentResolver(), "accelerometer_rotation", 0);
        } else {
          Settings.System.putInt(baseContext.getContentResolver(), "accelerometer_rotation", 1);
        }
      } catch (Throwable ignored) {
      }
    } else {
      // Without write permission, the user is sent to display settings, with request code 0.
      activity.startActivityForResult(new Intent("android.settings.DISPLAY_SETTINGS"), 0);
    }
  }
}
