/*
 * On click, moves the screen-off timeout to the next value in the activity's screenTimeouts list
 * when settings can be written. Otherwise it opens the screen that grants this app write access.
 */
package app.result.status;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.cleaner.DeviceStateUtils;
import app.util.LogMessageBuilder;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class ScreenTimeoutClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public ScreenTimeoutClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("time_set_mode");
    // The timeout is cast to int so it can be looked up in screenTimeouts.
    int timeInMs = (int) DeviceStateUtils.getScreenOffTimeout(activity.getBaseContext());
    if (activity.canWriteSettings()) {
      // Cycle to the next timeout value, or wrap around to the first one
      if (!activity.screenTimeouts.contains(timeInMs)
          || activity.screenTimeouts.indexOf(timeInMs) >= 6) {
        // This resets to the first entry when the current timeout is not in the list or sits at
        // index 6 or above. For example, a value at index 6 goes back to index 0.
        DeviceStateUtils.setScreenOffTimeout(activity.getBaseContext(),
            activity.screenTimeouts.get(0));
        return;
      }
      // Otherwise the next entry is used; a value at index 2 becomes the one at index 3.
      DeviceStateUtils.setScreenOffTimeout(activity.getBaseContext(),
          activity.screenTimeouts.get(activity.screenTimeouts.indexOf(timeInMs) + 1));
    } else {
      // The data Uri "package:" plus this package name opens the write-settings page for this app.
      Intent newIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
      newIntent.setData(Uri.parse(
          LogMessageBuilder.newBuilder("package:").append(activity.getPackageName()).toString()));
      newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(newIntent);
    }
  }
}
