package app.appinfo;

import android.graphics.drawable.Drawable;

public class AppEntry {
    @e.e.e.v.a
    public String packageName;

    @e.e.e.v.a
    public String versionName;

    /**
     * icon is the only field without the e.e.e.v.a annotation.
     */
    public Drawable icon;

    @e.e.e.v.a
    public long appId;

    @e.e.e.v.a
    public int versionCode;

    @e.e.e.v.a
    public boolean enabled;

    @e.e.e.v.a
    public String label;

    /**
     * Argument order differs from field order: label comes before enabled.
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
