/*
 * Turns two broadcasts into a dispatch request on the shared Analytics, which itself holds the
 * request back until its hit store is set up.
 */
package app.analytics.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Dispatches the stored hits when the network comes back or the radio powers up.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final Analytics analytics;

    public ConnectivityReceiver(Analytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager counts as no active network, so nothing is dispatched.
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                analytics.dispatch();
            }
        } else if ("com.google.analytics.RADIO_POWERED".equals(intent.getAction())) {
            // The radio broadcast dispatches without checking the network.
            analytics.dispatch();
        }
    }
}
