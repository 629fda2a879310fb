/*
 * Applies a loaded icon and label pair to a worked-app row on delivery, then refreshes the row's
 * button text.
 */
package e.f.a.v.temperature.apps;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import io.reactivex.functions.Consumer;

public final class AppInfoConsumer implements Consumer {
    public final WorkedAppViewHolder viewHolder;

    @Override
    public final void accept(Object obj) {
        WorkedAppViewHolder viewHolder = this.viewHolder;
        Pair pair = (Pair) obj;
        // The element order must match what AppInfoLoader emits: the Drawable first, the label
        // second.
        viewHolder.icon.setImageDrawable((Drawable) pair.first);
        viewHolder.label.setText((CharSequence) pair.second);
        viewHolder.updateButtonText(viewHolder.context);
    }

    public AppInfoConsumer(WorkedAppViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
