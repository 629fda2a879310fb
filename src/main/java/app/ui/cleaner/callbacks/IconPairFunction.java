/*
 * Maps each emitted item to a pair: a randomly chosen app icon from appInfos and a random count
 * from 1 to 15.
 */
package app.ui.cleaner.callbacks;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.dranolin.phonekeeper.ui.cleaner.CleanerActivity;

import java.util.Collections;
import java.util.List;

public final class IconPairFunction implements io.reactivex.functions.Function<Object, Object> {
    public final CleanerActivity activity;
    public final List appInfos;

    @Override
    public final Object apply(Object tick) {
        // nextInt() can be negative, so the absolute value of the remainder gives 0 to 14, and
        // adding 1 gives 1 to 15; for example, -37 % 15 = -7, which gives 8.
        int count = Math.abs(activity.random.nextInt() % 15) + 1;
        // Shuffling the list in place and taking element 0 picks a random app, and an empty list
        // throws at get(0).
        Collections.shuffle(appInfos);
        Drawable icon = activity.getPackageManager().getApplicationIcon((ApplicationInfo) appInfos.get(0));
        return new Pair<>(icon, count);
    }

    public IconPairFunction(CleanerActivity activity, List appInfos) {
        this.activity = activity;
        this.appInfos = appInfos;
    }
}
