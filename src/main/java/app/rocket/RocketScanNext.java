/*
 * Updates the fragment's memory gauge from one memory sample. It turns the free percentage into a
 * used one, shows it on the wave and the text, and tints both by level. At high use it runs the
 * fragment's animation, shows the problem view and sends a RAM request broadcast while scanCount
 * is below one.
 */
package app.rocket;

import android.app.ActivityManager;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.dranolin.phonekeeper.ui.rocket.RocketFragment;

import app.cleaner.StorageStatsUtils;

import mobile.guru.app.R;

public final class RocketScanNext implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object value) {
        Pair<ActivityManager.MemoryInfo, Double> memoryInfoPercentPair = (Pair<ActivityManager.MemoryInfo, Double>) value;
        double percent = memoryInfoPercentPair.second;
        ActivityManager.MemoryInfo info = memoryInfoPercentPair.first;

        // the pair holds the free memory percentage,
        // so turn it into the used one
        int working = (int) (100 - Math.round(percent));

        // Example: 23.6 % free rounds to 24, so 76 is shown; Math.round returns a long, hence the
        // int cast.
        fragment.waveView.setProgress(working);

        fragment.capacityView.setText(working + " %");

        // Colour bands: 81 and above is red, 51 to 80 is yellow, and 50 and below is green.
        if (working >= 81) {
            fragment.halfRingView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.halfcircle_red));
            fragment.waveView.setFrontWaveColor(fragment.getResources().getColor(R.color.progress_bar_circle_red));
            fragment.waveView.setBehindWaveColor(fragment.getResources().getColor(R.color.progress_bar_circle_red2));
        } else if (working >= 51) {
            fragment.halfRingView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.halfcircle_yellow));
            fragment.waveView.setFrontWaveColor(fragment.getResources().getColor(R.color.progress_bar_circle_yellow));
            fragment.waveView.setBehindWaveColor(fragment.getResources().getColor(R.color.progress_bar_circle_yellow2));
        } else {
            fragment.halfRingView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.halfcircle));
            fragment.waveView.setFrontWaveColor(fragment.getResources().getColor(R.color.progress_bar_circle_green));
            fragment.waveView.setBehindWaveColor(fragment.getResources().getColor(R.color.progress_bar_circle_green2));
        }

        // This threshold is 80, one below the red band, so at exactly 80 the ring is yellow but
        // the problem state still applies.
        if (working >= 80) {
            // The running check keeps an active animation from being started again on every
            // sample.
            if (!fragment.animationHolder.running) {
                fragment.animationHolder.run();
            }

            // scanCount is incremented right after sending, so later high samples skip the
            // broadcast unless scanCount drops below one again.
            if (fragment.scanCount < 1) {
                fragment.getActivity().sendBroadcast(new Intent(StorageStatsUtils.RAM_REQUEST_ACTION));
                fragment.scanCount++;
            }

            fragment.problemView.setVisibility(View.VISIBLE);
        } else {
            if (fragment.animationHolder.running)
                fragment.animationHolder.stop();

            fragment.problemView.setVisibility(View.GONE);
        }
    }

    public final RocketFragment fragment;

    public RocketScanNext(RocketFragment fragment) {
        this.fragment = fragment;
    }
}
