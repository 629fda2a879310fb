/*
 * Looks up one package's icon and label through the PackageManager and emits them as a single
 * Pair. It emits an error instead when the package is not installed.
 */
package e.f.a.v.temperature.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class AppInfoLoader implements SingleOnSubscribe {
    public final WorkedAppViewHolder viewHolder;
    public final String packageName;

    // Resolves the icon and label of the package and emits them as a pair.
    @Override
    public final void subscribe(SingleEmitter resultEmitter) {
        WorkedAppViewHolder viewHolder = this.viewHolder;
        String packageName = this.packageName;
        try {
            // Flag 0 requests no extra metadata. getApplicationInfo throws NameNotFoundException
            // for a package that is no longer installed, and that exception becomes the Single's
            // error.
            ApplicationInfo applicationInfo = viewHolder.context.getPackageManager().getApplicationInfo(packageName, 0);
            Drawable applicationIcon = viewHolder.context.getPackageManager().getApplicationIcon(applicationInfo);
            // The label is turned into a String, so AppInfoConsumer can set it as a CharSequence.
            Pair pair = new Pair<>(applicationIcon, viewHolder.context.getPackageManager().getApplicationLabel(applicationInfo).toString());
            resultEmitter.onSuccess(pair);
        } catch (PackageManager.NameNotFoundException e) {
            resultEmitter.onError(e);
            e.printStackTrace();
        }
    }

    public AppInfoLoader(WorkedAppViewHolder viewHolder, String packageName) {
        this.viewHolder = viewHolder;
        this.packageName = packageName;
    }
}
