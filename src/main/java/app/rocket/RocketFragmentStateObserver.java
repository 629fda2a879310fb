package app.rocket;

import android.util.Log;

import com.dranolin.phonekeeper.ui.rocket.RocketFragment;

import app.rocket.tools.RocketToolsAdapter;

import d.q.r;

import java.util.ArrayList;

public final class RocketFragmentStateObserver implements r {
    @Override
    public final void a(Object value) {
        ArrayList iconLabels = (ArrayList) value;
        Log.d(RocketFragment.TAG, "updateAdapterData: update");
        RocketToolsAdapter adapter = fragment.toolsAdapter;
        // Replaces all items with the new list. Observers are told after the clear and again after
        // the add.
        adapter.items.clear();
        // notify the adapter's observers of the change
        adapter.a_4.b();
        // A null list throws here.
        adapter.items.addAll(iconLabels);
        adapter.a_4.b();
    }

    public final RocketFragment fragment;

    public RocketFragmentStateObserver(RocketFragment fragment) {
        this.fragment = fragment;
    }
}
