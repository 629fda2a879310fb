/*
 * Toggles the camera torch when the flashlight button is tapped, keeping the on/off flag in the
 * fragment's FlashlightHelper in step with the camera call. After the switch it starts
 * ForegroundService and then repaints the button from that flag, so the icon and background show
 * the state that actually took effect. Any exception anywhere in the sequence ends in a short
 * error toast.
 */
package app.ui.buttons.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dranolin.phonekeeper.services.ForegroundService;
import com.dranolin.phonekeeper.ui.buttons.ButtonsFragment;

import app.cleaner.FlashlightHelper;

import mobile.guru.app.R;

public final class FlashlightClickListener implements View.OnClickListener {
    public final ButtonsFragment fragment;

    @Override
    public final void onClick(View view) {
        try {
            FlashlightHelper helper = fragment.flashlightHelper;
            boolean currentTorch = helper.torchOn;
            boolean newTorch = !currentTorch;
            try {
                // The flag flips before setTorchMode, so the button below follows the request at
                // once; a camera call that throws flips it back.
                helper.torchOn = newTorch;
                helper.cameraManager.setTorchMode(helper.cameraId, newTorch);
            } catch (Throwable e) {
                // A failed torch switch leaves the torch and the stored state as they were
                helper.torchOn = currentTorch;
            }

            // The service is started on every tap, whether or not the torch switch succeeded.
            ContextCompat.startForegroundService(fragment.getContext().getApplicationContext(), new Intent(fragment.getContext().getApplicationContext(), ForegroundService.class));

            FlashlightHelper state = fragment.flashlightHelper;

            // With no cameraManager the button always gets the off look, even if torchOn is true;
            // without one, setTorchMode above also throws and torchOn is rolled back.
            if ((state.cameraManager != null && state.torchOn)) {
                fragment.flashlightButton.setImageDrawable(fragment.requireContext().getDrawable(R.drawable.ic_flashlight));
                fragment.flashlightButton.setBackground(fragment.requireContext().getDrawable(R.drawable.settings_background_button_enabled));
            } else {
                fragment.flashlightButton.setImageDrawable(fragment.requireContext().getDrawable(R.drawable.ic_flashlight_off));
                fragment.flashlightButton.setBackground(fragment.requireContext().getDrawable(R.drawable.settings_background_button_disabled));
            }
        } catch (Throwable e) {
            // Catches failures outside the torch call itself, such as the service start or the
            // drawable lookups.
            Toast.makeText(fragment.getContext(), "Error...", Toast.LENGTH_SHORT).show();
        }
    }

    public FlashlightClickListener(ButtonsFragment fragment) {
        this.fragment = fragment;
    }
}
