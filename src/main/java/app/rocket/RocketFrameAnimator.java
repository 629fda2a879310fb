/*
 * Consumes pairs of an icon and a slot number and shows the icon in the matching one of fifteen
 * image views, starting the zoom_out animation on that view. The activity only supplies the
 * context for loading the animation, and the views are fixed at construction. The pair shape
 * matches what RocketLoadFunction returns, and its slot is always 1 to 15.
 */
package app.rocket;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dranolin.phonekeeper.ui.rocket.RocketActivity;

import mobile.guru.app.R;

public final class RocketFrameAnimator implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object value) {
        // A fresh Animation instance is loaded from resources on every call, before the value is
        // cast, so each started view gets its own instance instead of sharing one.
        Animation animation = AnimationUtils.loadAnimation(
                activity.getApplicationContext(), R.anim.zoom_out);

        // Only the Pair type is checked here, so a value that is not a Pair fails at once with
        // ClassCastException. A wrong element type fails later, when first or second is used.
        Pair<Drawable, Integer> iconIndex = (Pair<Drawable, Integer>) value;

        // The switch unboxes the slot, so a null second throws NullPointerException. A slot
        // outside 1 to 15 matches no case, so the icon is dropped and no view changes. For
        // example, slot 7 sets iconView7's drawable and animates it.
        switch (iconIndex.second) {
            case 1:
                iconView1.setImageDrawable(iconIndex.first);
                iconView1.startAnimation(animation);
                break;
            case 2:
                iconView2.setImageDrawable(iconIndex.first);
                iconView2.startAnimation(animation);
                break;
            case 3:
                iconView3.setImageDrawable(iconIndex.first);
                iconView3.startAnimation(animation);
                break;
            case 4:
                iconView4.setImageDrawable(iconIndex.first);
                iconView4.startAnimation(animation);
                break;
            case 5:
                iconView5.setImageDrawable(iconIndex.first);
                iconView5.startAnimation(animation);
                break;
            case 6:
                iconView6.setImageDrawable(iconIndex.first);
                iconView6.startAnimation(animation);
                break;
            case 7:
                iconView7.setImageDrawable(iconIndex.first);
                iconView7.startAnimation(animation);
                break;
            case 8:
                iconView8.setImageDrawable(iconIndex.first);
                iconView8.startAnimation(animation);
                break;
            case 9:
                iconView9.setImageDrawable(iconIndex.first);
                iconView9.startAnimation(animation);
                break;
            case 10:
                iconView10.setImageDrawable(iconIndex.first);
                iconView10.startAnimation(animation);
                break;
            case 11:
                iconView11.setImageDrawable(iconIndex.first);
                iconView11.startAnimation(animation);
                break;
            case 12:
                iconView12.setImageDrawable(iconIndex.first);
                iconView12.startAnimation(animation);
                break;
            case 13:
                iconView13.setImageDrawable(iconIndex.first);
                iconView13.startAnimation(animation);
                break;
            case 14:
                iconView14.setImageDrawable(iconIndex.first);
                iconView14.startAnimation(animation);
                break;
            case 15:
                iconView15.setImageDrawable(iconIndex.first);
                iconView15.startAnimation(animation);
                break;
        }
    }

    /**
     * The activity is used only for its application context. The fifteen views are the slots, and
     * slot n always maps to the field whose suffix is n.
     */
    public final RocketActivity activity;
    public final ImageView iconView1;
    public final ImageView iconView2;
    public final ImageView iconView3;
    public final ImageView iconView4;
    public final ImageView iconView5;
    public final ImageView iconView6;
    public final ImageView iconView7;
    public final ImageView iconView8;
    public final ImageView iconView9;
    public final ImageView iconView10;
    public final ImageView iconView11;
    public final ImageView iconView12;
    public final ImageView iconView13;
    public final ImageView iconView14;
    public final ImageView iconView15;

    /**
     * Parameter order fixes the slot mapping: the first view passed becomes slot 1 and the last
     * becomes slot 15, so swapping arguments swaps where icons appear.
     */
    public RocketFrameAnimator(RocketActivity activity,
                        ImageView iconView1,
                        ImageView iconView2,
                        ImageView iconView3,
                        ImageView iconView4,
                        ImageView iconView5,
                        ImageView iconView6,
                        ImageView iconView7,
                        ImageView iconView8,
                        ImageView iconView9,
                        ImageView iconView10,
                        ImageView iconView11,
                        ImageView iconView12,
                        ImageView iconView13,
                        ImageView iconView14,
                        ImageView iconView15) {
        this.activity = activity;
        this.iconView1 = iconView1;
        this.iconView2 = iconView2;
        this.iconView3 = iconView3;
        this.iconView4 = iconView4;
        this.iconView5 = iconView5;
        this.iconView6 = iconView6;
        this.iconView7 = iconView7;
        this.iconView8 = iconView8;
        this.iconView9 = iconView9;
        this.iconView10 = iconView10;
        this.iconView11 = iconView11;
        this.iconView12 = iconView12;
        this.iconView13 = iconView13;
        this.iconView14 = iconView14;
        this.iconView15 = iconView15;
    }
}
