/*
 * Starts the system uninstall screen for a package. It uses the fragment as the caller when one is
 * set and falls back to the activity; with neither set, nothing happens.
 */
package e.f.a.v.temperature.apps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

public class ClosePackageHelper {
    /**
     * Package of the latest uninstall request. It stays empty until a request has been started.
     */
    public String lastPackage = "";

    public void uninstall(String pkgName) {
        if (fragment != null) {
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + pkgName));
            // EXTRA_RETURN_RESULT asks the installer to report the outcome back to
            // onActivityResult under REQUEST_UNINSTALL.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            fragment.startActivityForResult(intent, REQUEST_UNINSTALL);
            lastPackage = pkgName;
        }
        else if (activity != null) {
            Log.i("123", "delete..");
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + pkgName));
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            activity.startActivityForResult(intent, REQUEST_UNINSTALL);
            lastPackage = pkgName;
        }
    }

    public Activity activity;
    public Fragment fragment;
    public static final int REQUEST_UNINSTALL = 24;
}
