/*
 * Picks a random slot from 1 to 15 and the icon of a randomly chosen installed app, and returns
 * them as a pair.
 */
package app.rocket;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.dranolin.phonekeeper.ui.rocket.RocketActivity;

import java.util.Collections;

public final class RocketLoadFunction implements io.reactivex.functions.Function {
    @Override
    public final Object apply(Object value) throws Exception {
        // nextInt() % 15 lies in -14..14, so abs plus 1 gives 1..15; for example, -29 % 15 is -14,
        // abs gives 14, plus 1 gives 15.
        int index = Math.abs(activity.random.nextInt() % 15) + 1;

        Collections.shuffle(activity.installedApps);
        Drawable icon = activity.getPackageManager()
                .getApplicationIcon(activity.installedApps.get(0));
        return new Pair<>(icon, index);
    }

    public final RocketActivity activity;

    public RocketLoadFunction(RocketActivity activity) {
        this.activity = activity;
    }
}
