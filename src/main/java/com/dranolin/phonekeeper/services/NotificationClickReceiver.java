package com.dranolin.phonekeeper.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dranolin.phonekeeper.MainActivity;

/**
 * Receives the taps on the buttons of the service's toolbar notification (action
 * "com.example.ads.NOTIFY_CLICK") and opens the main screen on the tapped tool: the extras "type"
 * and "from_toolbar" go along, and MainActivity routes them (through the splash when the app is
 * not started yet).
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    public static final String TAG = NotificationClickReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", 0);
        Log.d(TAG, "onReceive: type: " + type);
        // The notification shade stays open after a broadcast tap unless it is closed here.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        Intent activityIntent = MainActivity.createIntent(context);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.putExtra("type", type);
        activityIntent.putExtra("from_toolbar", intent.getBooleanExtra("from_toolbar", false));
        context.startActivity(activityIntent);
    }
}
