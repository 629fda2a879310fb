/*
 * Looks up a named class of this app in the package manager and reports whether it is declared and
 * enabled; a name the manager can't find gives false instead of an exception.
 */
package app.analytics.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;

/**
 * Whether the app declares an enabled receiver or service.
 */
public final class ComponentChecker {
    private ComponentChecker() {
    }

    public static boolean hasComponent(Context context, String className, boolean isService) {
        try {
            ComponentName name = new ComponentName(context, className);
            PackageManager packageManager = context.getPackageManager();
            // isService picks the service lookup; false looks the class up as a broadcast
            // receiver.
            ComponentInfo info = isService ? packageManager.getServiceInfo(name, 0)
                    : packageManager.getReceiverInfo(name, 0);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
