/*
 * Plain data holder for one app: icon, package, title, summary, size and installed state.
 */
package app.appinfo;

import android.graphics.drawable.Drawable;

public class AppDetails {
    public Drawable icon = null;
    public String packageName = null;
    public String title;
    public String summary = "";
    public long size = 0;
    public boolean installed;

}
