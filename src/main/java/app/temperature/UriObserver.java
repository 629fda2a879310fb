/*
 * Opens every Uri the observed data emits in an external viewer, through an ACTION_VIEW intent
 * started from the temperature fragment.
 */
package app.temperature;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dranolin.phonekeeper.ui.temperature.TemperatureProcessFragment;

public final class UriObserver implements Observer {
    public final TemperatureProcessFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        Fragment fragment = this.fragment;
        Uri uri = (Uri) obj;
        // startActivity throws ActivityNotFoundException when no installed app handles the Uri.
        fragment.startActivity(new Intent("android.intent.action.VIEW", uri));
    }

    public UriObserver(TemperatureProcessFragment fragment) {
        this.fragment = fragment;
    }
}
