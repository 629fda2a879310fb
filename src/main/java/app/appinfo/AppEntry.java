/*
 * Describes one app by package, version name and code, label, id and enabled state. Only fields
 * marked @Expose are read and written when Gson is built to require that annotation, so the
 * Drawable icon never goes into JSON.
 */
package app.appinfo;

import android.graphics.drawable.Drawable;

public class AppEntry {
    @com.google.gson.annotations.Expose
    public String packageName;

    @com.google.gson.annotations.Expose
    public String versionName;

    /**
     * icon is the only field without the @Expose annotation.
     */
    public Drawable icon;

    @com.google.gson.annotations.Expose
    public long appId;

    @com.google.gson.annotations.Expose
    public int versionCode;

    @com.google.gson.annotations.Expose
    public boolean enabled;

    @com.google.gson.annotations.Expose
    public String label;

    /**
     * Parameter order differs from field order: appId follows icon, and label comes before
     * enabled.
     */
    public AppEntry(String packageName, String versionName, Drawable icon, long appId, int versionCode, String label, boolean enabled) {
        this.appId = appId;
        this.packageName = packageName;
        this.versionName = versionName;
        this.icon = icon;
        this.versionCode = versionCode;
        this.enabled = enabled;
        this.label = label;
    }
}
