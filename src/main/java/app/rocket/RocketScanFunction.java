/*
 * Takes the current memory figures from the fragment's ActivityManager and returns them paired
 * with the available share as a percentage.
 */
package app.rocket;

import android.app.ActivityManager;
import android.util.Pair;

import com.dranolin.phonekeeper.ui.rocket.RocketFragment;

public final class RocketScanFunction implements io.reactivex.functions.Function {
    @Override
    public final Object apply(Object value) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        fragment.activityManager.getMemoryInfo(memInfo);
        // Widening to double avoids integer division: 1 GB free of 4 GB total gives 25.0.
        double percentAvail = (double) memInfo.availMem / memInfo.totalMem * 100.0;

        return new Pair<>(memInfo, percentAvail);
    }

    public final RocketFragment fragment;

    public RocketScanFunction(RocketFragment fragment) {
        this.fragment = fragment;
    }
}
