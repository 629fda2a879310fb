package app.core.main.view.temperature.apps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Opens the system app details screen, where the user can force-stop the app, from the fragment if
 * one is set, otherwise from the activity. Used instead of ClosePackageHelper when usage access is
 * granted.
 */
public class AppActionHelper {
    public String packageName = "";

    public void close(String pkgName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + pkgName));
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_APP_DETAILS);
            packageName = pkgName;
        }
        else if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_APP_DETAILS);
            packageName = pkgName;
        }
    }

    public Activity activity;
    public Fragment fragment;
    /**
     * Request code that marks the return from the app details screen.
     */
    public static final int REQUEST_APP_DETAILS = 22;
}
