package app.temperature;

import android.graphics.drawable.Drawable;

import app.cleaner.ViewUtils;
import app.item.AppInfo;
import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

/**
 * Fills the info card each time a new AppInfo is emitted.
 */
public final class AppListObserver implements d.q.r {
    public final TemperatureProcessFragment fragment;

    @Override
    public final void a(Object obj) {
        TemperatureProcessFragment fragment = this.fragment;
        AppInfo info = (AppInfo) obj;
        ViewUtils.applyState(fragment.infoContainer, info.state);
        Drawable icon = info.icon;
        // A null icon keeps whatever the view already shows, while the text fields are always
        // overwritten.
        if (icon != null) {
            fragment.infoIcon.setImageDrawable(icon);
        }
        fragment.infoTitle.setText(info.title);
        fragment.infoSubtitle.setText(info.subtitle);
        fragment.infoDescription.setText(info.description);
    }

    public AppListObserver(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }
}
