/*
 * Toggles Wi-Fi directly on older Android versions, and opens the system Wi-Fi panel from Android
 * 10 on.
 */
package app.result.status;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.cleaner.DeviceStateUtils;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class WifiClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public WifiClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("wifi_set_mode");
    // From Android 10, apps cannot switch Wi-Fi on or off themselves, so the system panel is shown
    // instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      // The new state is the opposite of what DeviceStateUtils reports.
      activity.wifiManager.setWifiEnabled(!DeviceStateUtils.isWifiEnabled(activity.getBaseContext()));
    } else {
      activity.startActivity(new Intent("android.settings.panel.action.WIFI"));
    }
  }
}
