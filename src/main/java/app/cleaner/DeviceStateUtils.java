/*
 * Reads and writes device state through Android settings, files and system services. Each helper
 * is static and stands alone, except that formatScreenTimeout builds on getScreenOffTimeout and
 * hasAutoStartSettings builds on canResolve.
 */
package app.cleaner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import java.io.RandomAccessFile;

import mobile.guru.app.R;

public class DeviceStateUtils {

    /**
     * Tries each path from the path string array in order and returns the first reading strictly
     * between 0 and 100. A missing file, an empty first line or text that is not a number counts
     * as 0 for that path. Example: a first path reading 45000 is out of range, so the next path is
     * tried, and if none passes the result is 0. A null context also returns 0.
     */
    public static float readCpuTemperature(Context context) {
        if (context == null) {
            return 0;
        }
        String[] paths = context.getResources().getStringArray(R.array.path);
        float temperature = 0;
        for (String path : paths) {
            try (RandomAccessFile temperatureFile = new RandomAccessFile(path, "r")) {
                String line = temperatureFile.readLine();
                if (line != null) {
                    temperature = Float.parseFloat(line);
                    if (temperature > 0 && temperature < 100) {

                    } else {
                        temperature = 0;
                    }
                } else {
                    temperature = 0;
                }

            } catch (Exception ex) {
                temperature = 0;
            }

            if (temperature > 0) {
                break;
            }
        }
        return temperature;
    }

    public static long getScreenOffTimeout(Context context) {
        // -1 marks a setting that could not be read; formatScreenTimeout shows it as "?".
        long timeout = -1;

        try {
            timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return timeout;
    }

    /**
     * Integer division truncates: 90000 ms gives "1m", 59000 ms gives "59s" and -1 gives "?".
     */
    public static String formatScreenTimeout(Context context) {
        long timeout = getScreenOffTimeout(context);
        String result = "";

        if (timeout >= 60000) {
            result += Math.round(timeout / 1000 / 60) + "m";
        } else {
            if (timeout == -1) {
                result += "?";
            } else {
                result += Math.round(timeout / 1000) + "s";
            }
        }

        return result;
    }

    /**
     * A missing setting defaults to 0 and reads as off. The value is read once for the log and
     * again for the return.
     */
    public static boolean isAutoRotateEnabled(Context context) {

        boolean autoRotateOn = false;

        autoRotateOn = (android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1);

        Log.i("ROTATION", String.valueOf(autoRotateOn));

        return (android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
    }

    /**
     * A null intent gives false; otherwise the result is true when some activity matches the
     * intent with the default category.
     */
    public static boolean canResolve(Context context, Intent intent) {
        return intent != null && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    //Check if the device is Xiaomi
    public static boolean hasAutoStartSettings(final Context context) {
        // Returns true as soon as one of the four intents resolves; the rest are not checked.
        return canResolve(context, new Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT)) ||
                canResolve(context, new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))) ||
                canResolve(context, new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory(Intent.CATEGORY_DEFAULT)) ||
                canResolve(context, new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.powercenter.PowerSettings")));
    }

    public static boolean isWifiEnabled(final Context context) {
        // The Wi-Fi service is looked up through the application context, not through the context
        // passed in.
        WifiManager mgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return mgr.isWifiEnabled();
    }

    /**
     * True on devices whose screen_brightness setting runs past the usual 0-255 scale (e.g. up to
     * 4095), seen from a current value above 255.
     */
    public static boolean isHighBrightnessRange(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 255;
    }

    /**
     * Writes the timeout in milliseconds, the same value getScreenOffTimeout reads back. Writing
     * system settings needs write-settings access, or putInt throws SecurityException.
     */
    public static void setScreenOffTimeout(Context context, int value) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, value);
    }
}
