/*
 * Consumes pairs of a drawable and a slot number from an RxJava stream. Each drawable goes into
 * one of fifteen ImageViews and plays the zoom_out animation there. Slot numbers 1 to 15 map in
 * order to imageSlot1 through imageSlot15. Any other number changes no view.
 */
package app.ui.cleaner.callbacks;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import mobile.guru.app.R;

public final class ImageSetter implements io.reactivex.functions.Consumer<Object> {
    public final CleanerActivity activity;
    /**
     * Slots are numbered from 1, matching the case labels in accept. imageSlot1 answers to 1 and
     * imageSlot15 to 15.
     */
    public final ImageView imageSlot1;
    public final ImageView imageSlot2;
    public final ImageView imageSlot3;
    public final ImageView imageSlot4;
    public final ImageView imageSlot5;
    public final ImageView imageSlot6;
    public final ImageView imageSlot7;
    public final ImageView imageSlot8;
    public final ImageView imageSlot9;
    public final ImageView imageSlot10;
    public final ImageView imageSlot11;
    public final ImageView imageSlot12;
    public final ImageView imageSlot13;
    public final ImageView imageSlot14;
    public final ImageView imageSlot15;

    /**
     * The views must be passed in slot order. Swapping two arguments swaps which view shows which
     * slot number, and the compiler cannot catch it because all parameters share one type.
     */
    public ImageSetter(CleanerActivity activity, ImageView imageSlot1,
                ImageView imageSlot2, ImageView imageSlot3,
                ImageView imageSlot4, ImageView imageSlot5,
                ImageView imageSlot6, ImageView imageSlot7,
                ImageView imageSlot8, ImageView imageSlot9,
                ImageView imageSlot10, ImageView imageSlot11,
                ImageView imageSlot12, ImageView imageSlot13,
                ImageView imageSlot14, ImageView imageSlot15) {
        this.activity = activity;
        this.imageSlot1 = imageSlot1;
        this.imageSlot2 = imageSlot2;
        this.imageSlot3 = imageSlot3;
        this.imageSlot4 = imageSlot4;
        this.imageSlot5 = imageSlot5;
        this.imageSlot6 = imageSlot6;
        this.imageSlot7 = imageSlot7;
        this.imageSlot8 = imageSlot8;
        this.imageSlot9 = imageSlot9;
        this.imageSlot10 = imageSlot10;
        this.imageSlot11 = imageSlot11;
        this.imageSlot12 = imageSlot12;
        this.imageSlot13 = imageSlot13;
        this.imageSlot14 = imageSlot14;
        this.imageSlot15 = imageSlot15;
    }

    @Override
    public final void accept(Object payload) {
        // The annotation only silences the compiler. The generic cast is unchecked at run time, so
        // a Pair with other types fails only when its fields are used.
        @SuppressWarnings("unchecked")
        final Pair<Drawable, Integer> iconInfo = (Pair<Drawable, Integer>) payload;
        // A new Animation is loaded on every call, so each call's view gets its own instance
        // rather than sharing one with views started earlier.
        final Animation animZoomOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.zoom_out);

        // Unboxing second throws NullPointerException when it is null, and ClassCastException when
        // it is not an Integer. For example, a pair (icon, 3) updates imageSlot3, and (icon, 0) or
        // (icon, 16) updates nothing.
        switch (iconInfo.second) {
            case 1: {
                // Both calls touch a view, so the stream has to deliver on the main thread.
                imageSlot1.setImageDrawable(iconInfo.first);
                imageSlot1.startAnimation(animZoomOut);
                // Each case ends with break; without it a match would fall through and fill the
                // following slots with the same icon.
                break;
            }
            case 2: {
                imageSlot2.setImageDrawable(iconInfo.first);
                imageSlot2.startAnimation(animZoomOut);
                break;
            }
            case 3: {
                imageSlot3.setImageDrawable(iconInfo.first);
                imageSlot3.startAnimation(animZoomOut);
                break;
            }
            case 4: {
                imageSlot4.setImageDrawable(iconInfo.first);
                imageSlot4.startAnimation(animZoomOut);
                break;
            }
            case 5: {
                imageSlot5.setImageDrawable(iconInfo.first);
                imageSlot5.startAnimation(animZoomOut);
                break;
            }
            case 6: {
                imageSlot6.setImageDrawable(iconInfo.first);
                imageSlot6.startAnimation(animZoomOut);
                break;
            }
            case 7: {
                imageSlot7.setImageDrawable(iconInfo.first);
                imageSlot7.startAnimation(animZoomOut);
                break;
            }
            case 8: {
                imageSlot8.setImageDrawable(iconInfo.first);
                imageSlot8.startAnimation(animZoomOut);
                break;
            }
            case 9: {
                imageSlot9.setImageDrawable(iconInfo.first);
                imageSlot9.startAnimation(animZoomOut);
                break;
            }
            case 10: {
                imageSlot10.setImageDrawable(iconInfo.first);
                imageSlot10.startAnimation(animZoomOut);
                break;
            }
            case 11: {
                imageSlot11.setImageDrawable(iconInfo.first);
                imageSlot11.startAnimation(animZoomOut);
                break;
            }
            case 12: {
                imageSlot12.setImageDrawable(iconInfo.first);
                imageSlot12.startAnimation(animZoomOut);
                break;
            }
            case 13: {
                imageSlot13.setImageDrawable(iconInfo.first);
                imageSlot13.startAnimation(animZoomOut);
                break;
            }
            case 14: {
                imageSlot14.setImageDrawable(iconInfo.first);
                imageSlot14.startAnimation(animZoomOut);
                break;
            }
            // 15 is the last label, so slot numbers above it fall outside every case.
            case 15: {
                imageSlot15.setImageDrawable(iconInfo.first);
                imageSlot15.startAnimation(animZoomOut);
                break;
            }
        }
    }
}
