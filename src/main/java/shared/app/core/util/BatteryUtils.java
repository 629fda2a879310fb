package shared.app.core.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.dranolin.phonekeeper.AFApplication;

public class BatteryUtils {

    /**
     * The last sticky ACTION_BATTERY_CHANGED broadcast; null when none was sent yet.
     */
    public static Intent getBatteryStatus() {
        return AFApplication.instance.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Battery charge in percent, e.g. level 45 of scale 50 gives 90; -1 without a reading.
     */
    public static int getBatteryLevel(Intent batteryStatus) {
        if (batteryStatus == null) {
            return -1;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level * 100 / scale;
    }
}
