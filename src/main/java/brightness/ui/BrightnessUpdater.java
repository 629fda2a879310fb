/*
 * Drives the brightness screen's progress ticks. Values up to 100 update the percent label, and
 * the first value past 100 disposes the subscription and applies the mode chosen by the type given
 * at construction. Applying the mode writes screen brightness and, for some types, music,
 * notification and system volume. It then fades out the progress views and hands off to
 * BrightnessSettledListener.
 */
package brightness.ui;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import app.analytics.AnalyticsLogger;
import app.cleaner.DeviceStateUtils;

import com.dranolin.phonekeeper.ui.dashboard.BrightnessActivity;

public final class BrightnessUpdater implements io.reactivex.functions.Consumer<Long> {
    public final int type;
    public final BrightnessActivity activity;

    @Override
    public final void accept(Long percent) {
        // A tick of 100 is still shown as "100 %", and only 101 or more enters the finish stage.
        if (percent <= 100L) {
            activity.tvProgress.setText(percent + " %");
        } else {
            // The finish stage runs once: no more ticks after the first one past 100.
            activity.subscription.dispose();
            activity.animationView.pauseAnimation();
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            activity.progress = 100;
            // Target brightness in percent and target volume (-1 leaves the volume unchanged)
            int brightness = 70;
            int volume;
            // Example with a stream maximum of 15: type 9008 gives volume (int)(15 / 100 * 70) =
            // 10 and brightness 10, and type 9005 keeps brightness 70 with volume 3. Types from 3
            // to 9002, and unlisted ones, fall to brightness 80 with no volume change.
            if (type < 3) {
                brightness = activity.getIntent().getIntExtra("percent", 80);
                volume = -1;
            } else if (type == 9003) {
                volume = (int) (streamMaxVolume / 100.0F * 20.0F);
                brightness = 50;
            } else if (type == 9004) {
                volume = (int) (streamMaxVolume / 100.0F * 20.0F);
                brightness = 50;
            } else if (type == 9005) {
                volume = (int) (streamMaxVolume / 100.0F * 20.0F);
            } else if (type == 9006) {
                volume = (int) (streamMaxVolume / 100.0F * 20.0F);
                brightness = 50;
            } else if (type == 9007) {
                volume = (int) (streamMaxVolume / 100.0F * 20.0F);
            } else if (type == 9008) {
                brightness = 10;
                volume = (int) (streamMaxVolume / 100.0F * 70.0F);
            } else {
                volume = -1;
                brightness = 80;
            }
            // Without write-settings permission nothing is written, but the fades below still run.
            if (Settings.System.canWrite(activity)) {
                try {
                    Context baseContext = activity.getBaseContext();
                    try {
                        Settings.System.putInt(baseContext.getContentResolver(), "accelerometer_rotation", 0);
                    } catch (Throwable ignored) {
                    }
                    // The brightness percent is scaled to the raw setting value: 50 becomes 1900
                    // when isHighBrightnessRange is true, and 100 otherwise.
                    Settings.System.putInt(activity.getContentResolver(), "screen_brightness",
                            DeviceStateUtils.isHighBrightnessRange(activity.getBaseContext()) ? brightness * 38 : brightness * 2);
                    if (volume != -1) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                        try {
                            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
                            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, 0);
                        } catch (SecurityException ignored) {
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // If a write above throws IllegalArgumentException, brightness is written once
                    // more using the factor 2 in every case, so 80 becomes 160.
                    Settings.System.putInt(activity.getContentResolver(), "screen_brightness",
                            DeviceStateUtils.isHighBrightnessRange(activity.getBaseContext()) & false ? brightness * 38 : brightness * 2);
                }
            }
            AnalyticsLogger.fadeOut(activity.tvProgress, 1000L, null);
            AnalyticsLogger.fadeOut(activity.animationView, 1000L, new BrightnessSettledListener(activity));
        }
    }

    public BrightnessUpdater(BrightnessActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
}
