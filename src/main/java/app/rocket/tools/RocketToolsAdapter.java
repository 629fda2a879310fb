/*
 * Shows tool rows in a RecyclerView and turns a row tap into an analytics event, a saved record of
 * visited tools, and a screen event for the view model. The adapter binds from its own items list,
 * but the holder's click handler looks up the tapped item in the view model's tools list at the
 * same adapter position, so both lists need the same order. The listener passed in must be an
 * ItemClickBridge, because the handler casts it to reach the view model.
 */
package app.rocket.tools;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsStore;
import app.prefs.PrefsManager;
import app.prefs.base.PrefStringSet;
import app.result.billing.event.DortaNorEvent;
import app.rocket.ItemClickBridge;
import app.rocket.RocketFragmentViewModel;
import app.analytics.AnalyticsLogger;
import app.util.LogMessageBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mobile.guru.app.R;

public class RocketToolsAdapter extends RecyclerView.Adapter {
    /**
     * Source for binding and the item count; clicks read viewModel.tools instead.
     */
    public final List<RocketToolItem> items = new ArrayList();
    public ItemClickListener listener;

    /**
     * Declares no methods; it only lets ItemClickBridge be passed as the listener type.
     */
    public interface ItemClickListener {
    }

    public RocketToolsAdapter(ItemClickListener listener) {
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each holder receives the adapter's current listener when it is created.
        return new ToolViewHolder(LogMessageBuilder.inflate(viewGroup, R.layout.item_tool, viewGroup, false), this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolViewHolder toolViewHolder = (ToolViewHolder) holder;

        RocketToolItem item = this.items.get(position);
        Context context = toolViewHolder.context;
        toolViewHolder.iconView.setImageDrawable(context.getDrawable(item.iconRes));
        toolViewHolder.titleView.setText(item.titleRes);
        // Only the alert icon changes over time, so rebinding a row is what shows a new alert
        // state.
        toolViewHolder.alertView.setImageDrawable(toolViewHolder.context.getDrawable(item.alertIconRes));
        Log.d(ToolViewHolder.TAG, LogMessageBuilder.builder("bind: ").append(item.alertIconRes).toString());


    }

    /**
     * Caches the row's views and handles taps on the whole row through rootLayout.
     */
    public static class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static final String TAG = ToolViewHolder.class.getSimpleName();
        public final ItemClickListener listener;
        public ImageView alertView;
        public LinearLayout rootLayout;
        public Context context;
        public ImageView iconView;
        public TextView titleView;


        public ToolViewHolder(View view, ItemClickListener listener) {
            super(view);
            this.listener = listener;
            this.context = view.getContext();
            this.rootLayout = view.findViewById(R.id.itemToolLlRoot);
            this.iconView = (ImageView) view.findViewById(R.id.itemToolIvIcon);
            this.alertView = (ImageView) view.findViewById(R.id.itemToolIvIconAlert);
            this.titleView = (TextView) view.findViewById(R.id.itemToolTvTitle);
            this.rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view != null) {
                int position = getAdapterPosition();
                // Any listener that is not an ItemClickBridge makes this cast throw
                // ClassCastException.
                RocketFragmentViewModel viewModel = ((ItemClickBridge) this.listener).viewModel;
                // A negative position is ignored, so no event, visit or screen event is sent.
                if (position >= 0) {
                    Log.d(RocketFragmentViewModel.TAG, LogMessageBuilder.builder("handleItemClick: item: ").append(viewModel.tools.get(position)).toString());
                    RocketToolItem item = viewModel.tools.get(position);
                    AnalyticsLogger.logEvent(item.eventName);
                    RocketToolItem.ToolType toolType = item.type;
                    PrefsManager cache = viewModel.cache;
                    PrefsStore store = (PrefsStore) cache.prefsReadable;
                    // remember which tools have been opened
                    HashSet<String> savedNames = new PrefStringSet(store, "PREFS_KEY_VISITED_TOOLS_NAMES");
                    HashSet<RocketToolItem.ToolType> visitedTools = new HashSet<>(savedNames.size());
                    for (String name : savedNames) {
                        // valueOf throws IllegalArgumentException if a saved name no longer
                        // matches a ToolType constant.
                        visitedTools.add(RocketToolItem.ToolType.valueOf(name));
                    }
                    // add returns false for a tool already visited, so preferences are written
                    // only on a first visit; for example, saved {CLEANER} plus a tap on ANTIVIRUS
                    // writes {CLEANER, ANTIVIRUS}, while a second tap on CLEANER writes nothing.
                    if (visitedTools.add(toolType)) {
                        // A new set of names is built and stored rather than changing the set that
                        // was read.
                        HashSet<String> names = new HashSet<>();
                        for (RocketToolItem.ToolType visited : visitedTools) {
                            names.add(visited.name());
                        }
                        ((PrefsStore) cache.prefsReadable).sharedPreferences.edit().putStringSet("PREFS_KEY_VISITED_TOOLS_NAMES", names).apply();
                    }
                    DortaNorEvent screenEvent = item.screenEvent;
                    // The tool's screen event is sent on every click, visited before or not.
                    viewModel.eventLiveData.postValue(screenEvent);
                }
            }
        }
    }

}
