/*
 * Replaces the whole item list of the fragment's tools adapter with each ArrayList it observes,
 * notifying once after clearing and once after adding.
 */
package app.rocket;

import android.util.Log;

import com.dranolin.phonekeeper.ui.rocket.RocketFragment;

import app.rocket.tools.RocketToolsAdapter;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class RocketFragmentStateObserver implements Observer {
    @Override
    public final void onChanged(Object value) {
        // Any value that is not an ArrayList throws ClassCastException before the adapter is
        // touched.
        ArrayList tools = (ArrayList) value;
        Log.d(RocketFragment.TAG, "updateAdapterData: update");
        RocketToolsAdapter adapter = fragment.toolsAdapter;
        adapter.items.clear();
        // notify the adapter's observers of the change
        adapter.notifyDataSetChanged();
        adapter.items.addAll(tools);
        adapter.notifyDataSetChanged();
    }

    public final RocketFragment fragment;

    public RocketFragmentStateObserver(RocketFragment fragment) {
        this.fragment = fragment;
    }
}
