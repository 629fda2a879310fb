/*
 * Plain mutable holder of text fields, an icon Drawable and a clickable flag, with no logic of its
 * own.
 */
package app.item;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String title;
    public String description;
    public String imageUrl;
    public String clickUrl;
    public String ctaText;
    public String nurl;
    public Drawable icon;
    public boolean clickable;
}
