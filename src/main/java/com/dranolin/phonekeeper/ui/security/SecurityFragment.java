/*
 * Drives the security dashboard screen. On view creation it reads the scan and problem counts from
 * a fragment-scoped SecurityViewModel, picks a stable or alarm look for the wave gauge and half
 * ring, sizes both from the screen width and shows when the last scan happened. The wave animates
 * only between onResume and onPause. A separate animation on two child views is started or stopped
 * depending on whether a scan happened within the last day. onAttach must fetch both view models
 * before onViewCreated reads them.
 */
package com.dranolin.phonekeeper.ui.security;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dranolin.phonekeeper.MainActivity;
import com.yangp.ypwaveview.YPWaveView;

import app.anim.RocketAnimationHolder;
import app.base.fragment.BaseFragment;
import app.prefs.PrefsManager;
import app.security.scan.StartScanClickListener;
import app.security.scan.SecurityViewModel;
import app.result.billing.MainActivityViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobile.guru.app.R;

public class SecurityFragment extends BaseFragment {

    public SecurityViewModel viewModel;
    public Button scanButton;
    public TextView lastScanText;
    public String lastScanDate;
    public MainActivityViewModel settingsViewModel;
    public PrefsManager appPreferences;
    public TextView problemCountText;
    public TextView problemsText;

    public YPWaveView progressWave;
    public ImageView halfRing;
    /**
     * Created with the fragment, so onViewCreated only attaches its two views; its running flag
     * keeps the animation from being started or stopped twice.
     */
    public RocketAnimationHolder waveAnimation = new RocketAnimationHolder();
    /**
     * Copied from the view model once per view creation; zero selects the stable colours.
     */
    public int problemCount;

    @Override
    public String getScreenClass() {
        return SecurityFragment.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return SecurityFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast below means the host activity must be MainActivity, or this throws
        // ClassCastException.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setToolbarTitle(R.string.security_title);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Scoped to this fragment, whereas the settings model on the next line is shared through
        // the host activity.
        viewModel = new ViewModelProvider(this).get(SecurityViewModel.class);
        settingsViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the wave animates only while the fragment is resumed;
        // progressWave is assigned in onViewCreated, which runs before both.
        progressWave.stopAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        progressWave.startAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        settingsViewModel.setActive(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        scanButton = view.findViewById(R.id.btn_scan);
        lastScanText = view.findViewById(R.id.tv_last_scan_date);
        progressWave = view.findViewById(R.id.progress_circle);
        problemCountText = view.findViewById(R.id.tv_count_problems);
        problemsText = view.findViewById(R.id.tv_problems);
        halfRing = view.findViewById(R.id.half_ring);
        RocketAnimationHolder waveAnimation = this.waveAnimation;
        View fireFront = view.findViewById(R.id.animation1);
        View fireCenter = view.findViewById(R.id.animation2);
        waveAnimation.primaryView = fireFront;
        waveAnimation.secondaryView = fireCenter;
        problemCount = viewModel.getProblemCount();
        // With no scan yet the number means nothing, so it is hidden and a prompt to verify is
        // shown instead.
        if (viewModel.getScanCount() == 0) {
            problemCountText.setVisibility(View.GONE);
            problemsText.setText(R.string.security_verification_required);
        } else {
            problemCountText.setVisibility(View.VISIBLE);
            problemCountText.setText(String.valueOf(problemCount));
            problemsText.setText(R.string.security_issues);
        }
        scanButton.setOnClickListener(new StartScanClickListener(this));
        appPreferences = PrefsManager.getInstance();

        progressWave.setAnimationSpeed(100);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen width in dp; for example 1080 px at density 3 gives 360.
        float dpHeight = metrics.widthPixels / metrics.density;

        float dp = getResources().getDisplayMetrics().density;

        // Converts a fraction of the width back to pixels: for 360 dp at density 3 the gauge is
        // round(360/1.95*3+0.5) = round(554.35) = 554 px and the ring is round(360/1.80*3+0.5) =
        // round(600.5) = 601 px.
        int size = (int)Math.round(((dpHeight / 1.95) * dp) + 0.5);
        int halfRingSize = (int)Math.round(((dpHeight / 1.80) * dp) + 0.5);

        ViewGroup.LayoutParams waveLayoutParams = progressWave.getLayoutParams();
        ViewGroup.LayoutParams halfRingLayoutParams = halfRing.getLayoutParams();

        waveLayoutParams.height = size;
        waveLayoutParams.width = size;

        halfRingLayoutParams.height = halfRingSize;
        halfRingLayoutParams.width = halfRingSize;

        //Apply the updated width/height
        progressWave.setLayoutParams(waveLayoutParams);
        progressWave.setProgress(90);

        if (problemCount == 0) {
            waveGenerator(true);
        } else {
            waveGenerator(false);
        }

        // Runs after the choice above and overrides it: with no scan yet the alarm look is shown
        // even when the problem count is zero.
        if (viewModel.getScanCount() == 0 && problemCount >= 0) {
            waveGenerator(false);
        }
        // -1 means no time is stored. Any other millisecond value is formatted as day, month,
        // year, hours and minutes in the default locale and inserted into an HTML string resource.
        long lastFullAVScanTime = appPreferences.getLatestInstallDate();
        if (lastFullAVScanTime == -1L) {
            lastScanText.setText(R.string.security_click_scan);
        } else {
            SimpleDateFormat lastScanTimeFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
            lastScanDate = lastScanTimeFormat.format(new Date(lastFullAVScanTime));
            if (!lastScanDate.isEmpty()) {
                lastScanText.setText(Html.fromHtml(getString(R.string.security_last_scan, lastScanDate)));
            } else {
                lastScanText.setText(R.string.security_click_scan);
            }
        }

        // Parses the formatted field text back into a Date, which drops seconds. If the field was
        // never set or parsing fails, the exception is caught and the local keeps the current time
        // from new Date(), so the one-day test below treats the scan as recent.
        SimpleDateFormat lastScanFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
        Date lastScanDate = new Date();

        try {
            lastScanDate = lastScanFormat.parse(this.lastScanDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The animation keeps running until a scan was done within the last day
        if (lastScanDate != null)
            if (viewModel.getScanCount() == 0 || lastScanDate.getTime() + 24*60*60*1000 < System.currentTimeMillis()) {
                // 24*60*60*1000 is 86,400,000 ms. The animation runs when no scan exists or when
                // the last scan plus one day lies in the past, and is stopped otherwise.
                if (!waveAnimation.running) {
                    waveAnimation.run();
                }
            } else if (waveAnimation.running) {
                waveAnimation.stop();
            }
    }

    /**
     * Sets the ring drawable and both wave colours together, so ring and gauge always show the
     * same state; true selects the stable set, false the alarm set.
     */
    public void waveGenerator(boolean safeLevel) {
        if (safeLevel) {
            halfRing.setImageDrawable(getResources().getDrawable(R.drawable.wave_half_ring_stable, null));
            progressWave.setFrontWaveColor(getResources().getColor(R.color.wave_color_stable_foreground, null));
            progressWave.setBehindWaveColor(getResources().getColor(R.color.wave_color_stable_background, null));
        } else {
            halfRing.setImageDrawable(getResources().getDrawable(R.drawable.wave_half_ring_alarm, null));
            progressWave.setFrontWaveColor(getResources().getColor(R.color.wave_color_alarm_foreground, null));
            progressWave.setBehindWaveColor(getResources().getColor(R.color.wave_color_alarm_background, null));
        }
    }
}
