/*
 * Drives a screen of quick toggles for flashlight, Wi-Fi, mobile data, Bluetooth, GPS, ringer mute
 * and screen-off timeout, showing each one's current state as an on or off icon and background.
 * onViewCreated looks up the system services and views, wires the click handlers (three are
 * delegated to listener classes that receive this fragment) and registers a connectivity receiver.
 * updateStatusIcons then reads the live system state and repaints every toggle; it runs on each
 * resume and on each connectivity broadcast. Actions that need a system screen or permission start
 * an activity and finish in onActivityResult, under request code 1001 for enabling Bluetooth and
 * 11 for notification policy access.
 */
package com.dranolin.phonekeeper.ui.buttons;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.dranolin.phonekeeper.MainActivity;

import app.analytics.AnalyticsLogger;

import app.base.fragment.BaseFragment;

import app.result.billing.MainActivityViewModel;

import app.ui.buttons.listeners.FlashlightClickListener;
import app.ui.buttons.listeners.NetworkClickListener;
import app.ui.buttons.listeners.WifiClickListener;

import app.cleaner.FlashlightHelper;

import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

/**
 * Fields are public, and the listener objects built in onViewCreated receive this instance.
 */
public class ButtonsFragment extends BaseFragment {

    /**
     * Stays null when the constructor throws CameraAccessException in onViewCreated, and every use
     * of it in this class checks for null first.
     */
    public FlashlightHelper flashlightHelper;

    public ImageButton wifiButton;
    public ImageButton flashlightButton;
    public ImageButton networkButton;
    public ImageButton bluetoothButton;
    public ImageButton gpsButton;
    public ImageButton brightnessButton;
    public ImageButton muteButton;
    public TextView muteText;
    public Button brightnessTextButton;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public BluetoothAdapter bluetoothAdapter;
    public AudioManager audioManager;
    public NotificationManager notificationManager;
    public LocationManager locationManager;
    public MainActivityViewModel settingsViewModel;
    /**
     * True when the ringer was already silent when the mute button was pressed. It is kept in a
     * field because applyMuteState may run later, from onActivityResult, after the user grants
     * notification policy access.
     */
    public boolean muted;
    /**
     * Screen-off timeouts in milliseconds, filled in ascending order by onViewCreated. The timeout
     * buttons step through it by index and wrap from index 6 back to index 0.
     */
    public List<Integer> timeoutOptions = new ArrayList<Integer>();
    /**
     * 0 is not in timeoutOptions, so a press made before any value is read from the system jumps
     * straight to 15000.
     */
    public int screenOffTimeout = ButtonsFragment.DEFAULT_FLAG; // 0 is undefined

    public final static int DEFAULT_FLAG = 0;
    /**
     * Repaints all toggles on each connectivity change, but only when the flashlight helper was
     * created. It is registered at the end of onViewCreated and unregistered in onDestroyView.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (flashlightHelper != null) {

                    updateStatusIcons();

                }
            }
        }
    };

    @Override
    public String getScreenClass() {
        // Returns the fully qualified class name, while getScreenName below returns the short one.
        return ButtonsFragment.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return ButtonsFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false leaves attaching the view to container to the fragment machinery; lookups
        // and wiring wait for onViewCreated.
        View root = inflater.inflate(R.layout.fragment_buttons, container, false);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call at the end of onViewCreated, which also uses the
        // activity, so the receiver is removed from the same context that holds it.
        requireActivity().unregisterReceiver(connectivityReceiver);
        if (flashlightHelper != null) {
            // The torch callback is unregistered only when the helper exists, matching the null
            // checks elsewhere.
            flashlightHelper.cameraManager.unregisterTorchCallback(flashlightHelper.torchCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A failure is printed and ignored; the screen still works, and updateStatusIcons shows
        // the flashlight as off.
        try {
            flashlightHelper = new FlashlightHelper(getContext());
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Seven entries, indices 0 to 6: 15 s, 30 s, 1, 2, 5, 10 and 30 min. The hard-coded 6 in
        // the timeout click handlers is the last index of this list.
        timeoutOptions.add(15000);
        timeoutOptions.add(30000);
        timeoutOptions.add(60000);//1min
        timeoutOptions.add(120000);//2min
        timeoutOptions.add(300000);//5 min
        timeoutOptions.add(600000);//10 min
        timeoutOptions.add(1800000);//30 min
        ((MainActivity) getActivity()).setToolbarTitle(R.string.buttons_settings);

        // Services and views are cached in fields because updateStatusIcons, the click handlers
        // and the listener objects all read them.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        muteText = (TextView) view.findViewById(R.id.tv_mute);
        flashlightButton = (ImageButton) view.findViewById(R.id.btn_flashlight);
        wifiButton = (ImageButton) view.findViewById(R.id.btn_wifi);

        networkButton = (ImageButton) view.findViewById(R.id.btn_network);
        bluetoothButton = (ImageButton) view.findViewById(R.id.btn_bluetooth);
        gpsButton = (ImageButton) view.findViewById(R.id.btn_gps);
        brightnessButton = (ImageButton) view.findViewById(R.id.btn_brightness);
        muteButton = (ImageButton) view.findViewById(R.id.btn_mute);
        brightnessTextButton = (Button) view.findViewById(R.id.btn_brightness_text);
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // These three listeners receive this fragment; their click behaviour lives in their own
        // classes.
        wifiButton.setOnClickListener(new WifiClickListener(this));
        flashlightButton.setOnClickListener(new FlashlightClickListener(this));

        networkButton.setOnClickListener(new NetworkClickListener(this));
        bluetoothButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AnalyticsLogger.logEvent("bluetooth");
                // getDefaultAdapter returns null on devices without Bluetooth, so the toast is the
                // only response there.
                if (bluetoothAdapter == null) {
                    // Device does not support Bluetooth
                    Toast.makeText(requireContext(), "Bluetooth Not Supported", Toast.LENGTH_SHORT).show();
                } else {
                    // Turning off happens directly and the icon switches at once. Turning on goes
                    // through the system enable request, and the icon changes only when
                    // onActivityResult sees RESULT_OK for code 1001.
                    if (bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.disable();
                        bluetoothButton.setImageDrawable(requireContext().getDrawable(R.drawable.bluetooth_off));
                        bluetoothButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_disabled));
                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1001);
                    }

                }
            }
        });

        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("gps");
                // Location is only opened in system settings; the GPS icon catches up when
                // onResume runs updateStatusIcons on return.
                Intent dialogIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(dialogIntent);
            }
        });

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("block");
                Log.d("TIME", screenOffTimeout + " *1");
                // Without permission to write system settings, the system screen for this package
                // opens instead and the timeout is left unchanged.
                if (Settings.System.canWrite(ButtonsFragment.this.getActivity())) {
                    // Steps to the next option: at 30000 (index 1) the next is 60000. At 1800000
                    // (index 6), or any value not in the list such as 0 or 45000, it wraps to
                    // 15000.
                    if (timeoutOptions.contains(screenOffTimeout) && timeoutOptions.indexOf(screenOffTimeout) < 6) {
                        // The method's parameter shadows the field, so the field still holds the
                        // old value here, and the next line recomputes the same next entry from
                        // the old index.
                        setScreenOffTimeout(timeoutOptions.get(timeoutOptions.indexOf((screenOffTimeout)) + 1));
                        screenOffTimeout = timeoutOptions.get(timeoutOptions.indexOf((screenOffTimeout)) + 1);
                    } else {
                        setScreenOffTimeout(timeoutOptions.get(0));
                        screenOffTimeout = timeoutOptions.get(0);
                    }


                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + ButtonsFragment.this.getActivity().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }

            }
        });

        // Same cycle as brightnessButton. After the first setScreenOffTimeout call this text
        // button replaces the icon button, so it handles later presses.
        brightnessTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Settings.System.canWrite(ButtonsFragment.this.getActivity())) {

                    if (timeoutOptions.contains(screenOffTimeout) && timeoutOptions.indexOf(screenOffTimeout) < 6) {
                        Log.d("TIME", timeoutOptions.indexOf(screenOffTimeout) + " *2-index");
                        setScreenOffTimeout(timeoutOptions.get(timeoutOptions.indexOf((screenOffTimeout)) + 1));
                        screenOffTimeout = timeoutOptions.get(timeoutOptions.indexOf((screenOffTimeout)) + 1);

                    } else {
                        setScreenOffTimeout(timeoutOptions.get(0));
                        screenOffTimeout = timeoutOptions.get(0);
                    }

                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + ButtonsFragment.this.getActivity().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                Log.d("TIME", screenOffTimeout + " *2--");
            }
        });


        muteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("sound");
                // muted records the state before the press. NORMAL and VIBRATE both count as
                // audible, so only SILENT sets it true.
                int currentRingerMode = audioManager.getRingerMode();
                boolean ringerAudible = (currentRingerMode != AudioManager.RINGER_MODE_SILENT);
                if (ringerAudible) {
                    muted = false;
                } else {
                    muted = true;
                }
                applyMuteButtonState();
            }
        });


        // Registered on the activity rather than the view, so onDestroyView has to remove it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        requireActivity().registerReceiver(connectivityReceiver, filter);

        // Scoped to the activity through ViewModelProvider, so it is the same instance the
        // activity gets; onStart relies on it being set here.
        settingsViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every toggle on each resume, which covers returning from the location,
        // write-settings and Bluetooth screens.
        updateStatusIcons();
    }

    public final void updateStatusIcons() {
        // The torch shows as on only when the helper exists and reports torchOn; a missing helper
        // always shows off.
        CameraManager cameraManager = flashlightHelper != null ? flashlightHelper.cameraManager : null;
        if (cameraManager != null && flashlightHelper.torchOn) {
            flashlightButton.setImageDrawable(requireContext().getDrawable(R.drawable.ic_flashlight));
            flashlightButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_enabled));
        } else {
            flashlightButton.setImageDrawable(requireContext().getDrawable(R.drawable.ic_flashlight_off));
            flashlightButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_disabled));
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsButton.setImageDrawable(requireContext().getDrawable(R.drawable.gps));
            gpsButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_enabled));
        } else {
            gpsButton.setImageDrawable(requireContext().getDrawable(R.drawable.gps_off));
            gpsButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_disabled));
        }

        // Wi-Fi uses the per-type lookup, while the mobile check below scans every network.
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            wifiButton.setImageDrawable(requireContext().getDrawable(R.drawable.wi_fi));
            wifiButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_enabled));
        } else {
            wifiButton.setImageDrawable(requireContext().getDrawable(R.drawable.wi_fi_off));
            wifiButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_disabled));
        }

        // isConnected is OR-ed across all mobile networks, so one connected mobile network turns
        // the icon on. Networks with null info or another type are skipped.
        Network[] networks = connectivityManager.getAllNetworks();
        boolean isConnected = false;
        for (Network network : networks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                isConnected |= networkInfo.isConnected();
            }
        }

        if (isConnected) {
            networkButton.setImageDrawable(requireContext().getDrawable(R.drawable.mobile_net));
            networkButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_enabled));
        } else {
            networkButton.setImageDrawable(requireContext().getDrawable(R.drawable.mobile_net_off));
            networkButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_disabled));
        }

        if ((bluetoothAdapter != null) && bluetoothAdapter.isEnabled()) {
            bluetoothButton.setImageDrawable(requireContext().getDrawable(R.drawable.bluetooth));
            bluetoothButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_enabled));
        } else {
            bluetoothButton.setImageDrawable(requireContext().getDrawable(R.drawable.bluetooth_off));
            bluetoothButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_disabled));
        }

        int currentRingerMode = audioManager.getRingerMode();
        boolean ringerAudible = (currentRingerMode != AudioManager.RINGER_MODE_SILENT);

        // Uses the same mapping as applyMuteState: an audible ringer shows mute_off on the
        // disabled background, and silent shows mute on the enabled one.
        if (ringerAudible) {
            muteButton.setImageDrawable(requireContext().getDrawable(R.drawable.mute_off));
            muteButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_disabled));
            muteText.setText(R.string.buttons_btn_desc6);
        } else {
            muteButton.setImageDrawable(requireContext().getDrawable(R.drawable.mute));
            muteButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_enabled));
            muteText.setText(R.string.buttons_btn_desc6_off);
        }

        // The timeout is read back only while write permission is held. Values under 5000 ms are
        // skipped and the icon button stays shown. Any larger value, even one not in
        // timeoutOptions, is shown as text and written back through setScreenOffTimeout.
        if (Settings.System.canWrite(getActivity())) {
            try {
                screenOffTimeout = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                if (screenOffTimeout >= 5000) {
                    setScreenOffTimeout(screenOffTimeout);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Relies on settingsViewModel having been set in onViewCreated, which runs before onStart.
        settingsViewModel.setActive(true);
    }


    /**
     * Applies the mute only with notification policy access. Otherwise it opens the access screen
     * under request code 11, and onActivityResult tries again. A missing settings screen and a
     * SecurityException are both swallowed, leaving the ringer as it was.
     */
    private void applyMuteButtonState() {
        try {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                applyMuteState();
            } else {
                // Ask the user to grant access
                try {
                    startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), 11);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        } catch (SecurityException ignored) {
        }
    }

    // muted tells whether the ringer was silent before the button was pressed
    public final void applyMuteState() {
        // muteState is true when the ringer was audible, so the streams are muted; when it was
        // silent, they are unmuted.
        boolean muteState = !muted;

        // The ringer goes silent before the stream changes, and its final mode is set after them.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        // Set the mute state
        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, muteState);
        audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, muteState);
        audioManager.setStreamMute(AudioManager.STREAM_ALARM, muteState);
        audioManager.setStreamMute(AudioManager.STREAM_RING, muteState);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muteState);

        // The final mode inverts the starting state: silent becomes normal, and normal or vibrate
        // becomes silent. Example: a NORMAL ringer gives muted false and muteState true, so all
        // five streams are muted and the mode ends as SILENT.
        if (muted) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }

        // The icon shows the new state with the same mapping as updateStatusIcons, so a later
        // refresh agrees with it.
        if (muted) {
            muteButton.setImageDrawable(requireContext().getDrawable(R.drawable.mute_off));
            muteButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_disabled));
            muteText.setText(R.string.buttons_btn_desc6);
        } else {
            muteButton.setImageDrawable(requireContext().getDrawable(R.drawable.mute));
            muteButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_enabled));
            muteText.setText(R.string.buttons_btn_desc6_off);
        }

    }

    /**
     * Hides the icon button and shows the value as text, then writes it to Settings.System. A
     * failed write is printed and ignored after the label has already changed.
     */
    public final void setScreenOffTimeout(int screenOffTimeout) {

        brightnessButton.setVisibility(View.GONE);
        brightnessTextButton.setVisibility(View.VISIBLE);

        Log.d("TIME", screenOffTimeout + " *3");
        // Integer division truncates before Math.round sees the value: 120000 gives 2m, 90000
        // gives 1m, 59999 gives 59s and 15000 gives 15s.
        if (screenOffTimeout >= 60000){
            brightnessTextButton.setText(Math.round(screenOffTimeout/1000/60) + "m");
        }else{
            brightnessTextButton.setText(Math.round(screenOffTimeout/1000) + "s");
        }
        try {
            Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the Bluetooth enable request, and any result other than RESULT_OK leaves the off
        // icon. For 11, access is checked again and the muted value saved at the click is applied.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                bluetoothButton.setImageDrawable(requireContext().getDrawable(R.drawable.bluetooth));
                bluetoothButton.setBackground(requireContext().getDrawable(R.drawable.settings_background_button_enabled));
            }
        } else if (requestCode == 11) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                applyMuteState();
            }
        }
    }

}
