/*
 * On click, turns Bluetooth off directly, or asks the system to turn it on.
 */
package app.result.status;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsLogger;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class BluetoothToggleClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public BluetoothToggleClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("bluetooth_set_mode");
    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
    // Devices without Bluetooth have no default adapter and nothing to toggle.
    if (defaultAdapter == null) {
      return;
    }
    // An enabled adapter is disabled at once. A disabled one needs a system enable request, whose
    // outcome arrives in the activity's onActivityResult with request code 1.
    if (defaultAdapter.isEnabled()) {
      defaultAdapter.disable();
    } else {
      activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1);
    }
  }
}
