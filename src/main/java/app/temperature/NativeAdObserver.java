/*
 * Fills the temperature fragment's native ad views from each AppInfo the observed data emits, and
 * keeps the container's clickable state in step.
 */
package app.temperature;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.Observer;

import app.cleaner.ViewUtils;
import app.item.AppInfo;
import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

public final class NativeAdObserver implements Observer {
    public final TemperatureProcessFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        TemperatureProcessFragment fragment = this.fragment;
        // Any emitted value that is not an AppInfo makes this cast throw ClassCastException.
        AppInfo info = (AppInfo) obj;
        ViewUtils.applyState(fragment.nativeAdContainer, info.clickable);
        Drawable icon = info.icon;
        // A null icon leaves the previously shown logo in place. Title, button and description
        // text are always overwritten.
        if (icon != null) {
            fragment.nativeAdLogo.setImageDrawable(icon);
        }
        fragment.nativeAdTitle.setText(info.title);
        fragment.nativeAdButton.setText(info.ctaText);
        fragment.nativeAdDescription.setText(info.description);
    }

    public NativeAdObserver(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }
}
