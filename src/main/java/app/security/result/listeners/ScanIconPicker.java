/*
 * Returns Pair(icon, slot) for a random slot and a random installed app. For example, nextInt()
 * returning -31 gives -31 % 15 = -1, abs 1, slot 2.
 */
package app.security.result.listeners;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.dranolin.phonekeeper.ui.security.activity.SecurityScanActivity;

import io.reactivex.functions.Function;

import java.util.Collections;

public final class ScanIconPicker implements Function {
    public final SecurityScanActivity activity;

    @Override
    public final Object apply(Object obj) throws Exception {
        SecurityScanActivity activity = this.activity;
        // random slot from 1 to 15 and the icon of a randomly chosen app
        int slot = Math.abs(activity.random.nextInt() % 15) + 1;
        // Shuffles installedApps in place; an empty list makes get(0) throw, and an unknown
        // package makes getApplicationIcon throw out of apply.
        Collections.shuffle(activity.installedApps);
        Drawable applicationIcon = activity.getPackageManager().getApplicationIcon(activity.installedApps.get(0));
        return new Pair<>(applicationIcon, slot);
    }

    public ScanIconPicker(SecurityScanActivity activity) {
        this.activity = activity;
    }
}
