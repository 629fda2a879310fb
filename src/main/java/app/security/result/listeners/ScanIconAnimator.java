/*
 * Receives a Pair whose first element is a Drawable and whose second is an Integer slot, the shape
 * ScanIconPicker returns. It shows that icon in the matching one of fifteen ImageViews and plays
 * the zoom_out animation on it. The activity and the views are fixed at construction, and a slot
 * outside 1 to 15 changes no view.
 */
package app.security.result.listeners;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dranolin.phonekeeper.ui.security.activity.SecurityScanActivity;

import io.reactivex.functions.Consumer;

import mobile.guru.app.R;

public final class ScanIconAnimator implements Consumer {
    /**
     * Used only for its application context when loading the animation.
     */
    public final SecurityScanActivity activity;
    /**
     * The fifteen targets, chosen by slot number: slot 1 writes slotIcon1, and so on up to slot
     * 15.
     */
    public final ImageView slotIcon1;
    public final ImageView slotIcon2;
    public final ImageView slotIcon3;
    public final ImageView slotIcon4;
    public final ImageView slotIcon5;
    public final ImageView slotIcon6;
    public final ImageView slotIcon7;
    public final ImageView slotIcon8;
    public final ImageView slotIcon9;
    public final ImageView slotIcon10;
    public final ImageView slotIcon11;
    public final ImageView slotIcon12;
    public final ImageView slotIcon13;
    public final ImageView slotIcon14;
    public final ImageView slotIcon15;

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException for anything but a Pair; a null second element throws
        // NullPointerException when unboxed at the switch.
        Pair pair = (Pair) obj;
        // Loaded on every call, so each view that starts it gets its own Animation instance.
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.zoom_out);
        // Example: Pair(icon, 7) sets slotIcon7's drawable and starts the animation on it; the
        // other fourteen views stay as they were.
        switch ((Integer) pair.second) {
            case 1:
                // The first element must be a Drawable or null; null clears the slot's image.
                slotIcon1.setImageDrawable((Drawable) pair.first);
                slotIcon1.startAnimation(animation);
                break;
            case 2:
                slotIcon2.setImageDrawable((Drawable) pair.first);
                slotIcon2.startAnimation(animation);
                break;
            case 3:
                slotIcon3.setImageDrawable((Drawable) pair.first);
                slotIcon3.startAnimation(animation);
                break;
            case 4:
                slotIcon4.setImageDrawable((Drawable) pair.first);
                slotIcon4.startAnimation(animation);
                break;
            case 5:
                slotIcon5.setImageDrawable((Drawable) pair.first);
                slotIcon5.startAnimation(animation);
                break;
            case 6:
                slotIcon6.setImageDrawable((Drawable) pair.first);
                slotIcon6.startAnimation(animation);
                break;
            case 7:
                slotIcon7.setImageDrawable((Drawable) pair.first);
                slotIcon7.startAnimation(animation);
                break;
            case 8:
                slotIcon8.setImageDrawable((Drawable) pair.first);
                slotIcon8.startAnimation(animation);
                break;
            case 9:
                slotIcon9.setImageDrawable((Drawable) pair.first);
                slotIcon9.startAnimation(animation);
                break;
            case 10:
                slotIcon10.setImageDrawable((Drawable) pair.first);
                slotIcon10.startAnimation(animation);
                break;
            case 11:
                slotIcon11.setImageDrawable((Drawable) pair.first);
                slotIcon11.startAnimation(animation);
                break;
            case 12:
                slotIcon12.setImageDrawable((Drawable) pair.first);
                slotIcon12.startAnimation(animation);
                break;
            case 13:
                slotIcon13.setImageDrawable((Drawable) pair.first);
                slotIcon13.startAnimation(animation);
                break;
            case 14:
                slotIcon14.setImageDrawable((Drawable) pair.first);
                slotIcon14.startAnimation(animation);
                break;
            case 15:
                // Fifteen is the highest slot that maps to a view.
                slotIcon15.setImageDrawable((Drawable) pair.first);
                slotIcon15.startAnimation(animation);
                break;
            // Any other value, such as 0 or 16, is ignored, and the loaded animation is never
            // started.
            default:
                break;
        }
    }

    /**
     * Takes the views in slot order: the second through sixteenth arguments map to slots 1 to 15.
     */
    public ScanIconAnimator(SecurityScanActivity activity, ImageView slotIcon1, ImageView slotIcon2, ImageView slotIcon3, ImageView slotIcon4, ImageView slotIcon5, ImageView slotIcon6, ImageView slotIcon7, ImageView slotIcon8, ImageView slotIcon9, ImageView slotIcon10, ImageView slotIcon11, ImageView slotIcon12, ImageView slotIcon13, ImageView slotIcon14, ImageView slotIcon15) {
        this.activity = activity;
        this.slotIcon1 = slotIcon1;
        this.slotIcon2 = slotIcon2;
        this.slotIcon3 = slotIcon3;
        this.slotIcon4 = slotIcon4;
        this.slotIcon5 = slotIcon5;
        this.slotIcon6 = slotIcon6;
        this.slotIcon7 = slotIcon7;
        this.slotIcon8 = slotIcon8;
        this.slotIcon9 = slotIcon9;
        this.slotIcon10 = slotIcon10;
        this.slotIcon11 = slotIcon11;
        this.slotIcon12 = slotIcon12;
        this.slotIcon13 = slotIcon13;
        this.slotIcon14 = slotIcon14;
        this.slotIcon15 = slotIcon15;
    }
}
