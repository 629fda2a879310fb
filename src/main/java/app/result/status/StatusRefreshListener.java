/*
 * Paints a row of device status indicators on ResultOperationActivity each time it receives a
 * value; the value itself is ignored. It checks auto-rotate, vibrate on ring, Bluetooth, Wi-Fi and
 * location in turn, setting each icon to a green or grey tick, then rewrites the screen timeout
 * text.
 */
package app.result.status;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.dranolin.phonekeeper.ui.ResultOperationActivity;

import io.reactivex.functions.Consumer;

import app.cleaner.DeviceStateUtils;
import mobile.guru.app.R;

public final class StatusRefreshListener implements Consumer {
   public final ResultOperationActivity activity;

   // Refreshes the status icons and the screen timeout text on every tick.
   @Override
   public final void accept(Object value) {
      ResultOperationActivity activity = this.activity;
      if(DeviceStateUtils.isAutoRotateEnabled(activity)) {
         activity.autoRotateIcon.setImageDrawable(activity.getDrawable(R.drawable.tick_green));
      } else {
         activity.autoRotateIcon.setImageDrawable(activity.getDrawable(R.drawable.tick_grey));
      }

      // Reused for both the vibration and the Bluetooth check.
      boolean enabled;
      ContentResolver contentResolver = activity.getApplicationContext().getContentResolver();
      // The setting is read with default 0, so a missing value counts as off; only exactly 1 means
      // on.
      if(Settings.System.getInt(contentResolver, "vibrate_when_ringing", 0) == 1) {
         enabled = true;
      } else {
         enabled = false;
      }

      if(enabled) {
         activity.vibrationIcon.setImageResource(R.drawable.tick_green);
      } else {
         activity.vibrationIcon.setImageResource(R.drawable.tick_grey);
      }

      BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      // getDefaultAdapter returns null on devices without Bluetooth, which shows as off.
      if(bluetoothAdapter == null) {
         enabled = false;
      } else {
         enabled = bluetoothAdapter.isEnabled();
      }

      if(enabled) {
         activity.bluetoothIcon.setImageDrawable(activity.getDrawable(R.drawable.tick_green));
      } else {
         activity.bluetoothIcon.setImageDrawable(activity.getDrawable(R.drawable.tick_grey));
      }

      if(DeviceStateUtils.isWifiEnabled(activity)) {
         activity.wifiIcon.setImageDrawable(activity.getDrawable(R.drawable.tick_green));
      } else {
         activity.wifiIcon.setImageDrawable(activity.getDrawable(R.drawable.tick_grey));
      }

      boolean locationEnabled = false;
      LocationManager locationManager = (LocationManager)activity.getApplicationContext().getSystemService("location");
      // API 28 and later ask the location manager directly. Older versions count location as on
      // when either the network or the GPS provider is enabled.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         locationEnabled = locationManager.isLocationEnabled();
      } else if(locationManager.isProviderEnabled("network") || locationManager.isProviderEnabled("gps")) {
         locationEnabled = true;
      }

      if(locationEnabled) {
         activity.gpsIcon.setImageDrawable(activity.getDrawable(R.drawable.tick_green));
      } else {
         activity.gpsIcon.setImageDrawable(activity.getDrawable(R.drawable.tick_grey));
      }

      try {
         // The timeout text is refreshed last, so a failure here cannot stop the icon updates
         // above.
         activity.waitingTimeText.setText(DeviceStateUtils.formatScreenTimeout(activity));
      } catch (Exception ignored) {
         // keep the previous text
      }

   }

   public StatusRefreshListener(ResultOperationActivity activity) {
      this.activity = activity;
   }
}
