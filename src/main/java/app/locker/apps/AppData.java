/*
 * Holds one row of the app locker list: launcher icon, name, package name and lock flag, plus the
 * background, status icon and name color that show that flag. The fields are public and mutable,
 * and the adapter's click handler writes them directly when it unlocks an app, so the row redraws
 * from the same object once the list is republished.
 */
package app.locker.apps;

import android.graphics.drawable.Drawable;

public class AppData {

    public Drawable background;
    public Drawable iconLauncher;
    public String applicationName;
    public int applicationNameTextColor;
    public Drawable iconStatus;
    public String packageName;
    /**
     * Picks the branch in the adapter's click handler: true unlocks the app, false takes the
     * locking path.
     */
    public boolean isLocked;

    public AppData(Drawable background,
                   Drawable iconLauncher,
                   String applicationName,
                   int applicationNameTextColor,
                   Drawable iconStatus,
                   String packageName,
                   boolean isLocked) {

        this.background = background;
        this.iconLauncher = iconLauncher;
        this.applicationName = applicationName;
        this.applicationNameTextColor = applicationNameTextColor;
        this.iconStatus = iconStatus;
        this.packageName = packageName;
        this.isLocked = isLocked;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIconStatus(Drawable iconStatus) {
        this.iconStatus = iconStatus;
    }

    public void setApplicationNameTextColor(int applicationNameTextColor) {
        this.applicationNameTextColor = applicationNameTextColor;
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    @Override
    public String toString() {
        // Drawables are printed through their own toString.
        return "AppData{" +
                "background=" + background +
                ", iconLauncher=" + iconLauncher +
                ", applicationName='" + applicationName + '\'' +
                ", applicationNameTextColor=" + applicationNameTextColor +
                ", iconStatus=" + iconStatus +
                ", packageName='" + packageName + '\'' +
                ", isLocked=" + isLocked +
                '}';
    }
}
