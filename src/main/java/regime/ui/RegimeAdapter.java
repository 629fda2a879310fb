/*
 * Lists saving modes in a RecyclerView, drawing each with its icon, its title and an enabled or
 * disabled style taken from its selected flag. Each bound row gets a RegimeItemClickListener that
 * holds this adapter and the row's position, and that listener reads items and listener back from
 * the adapter. updateData replaces the whole list and redraws every row.
 */
package regime.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.energysaving.modes.SavingModeItem;

import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

public class RegimeAdapter extends RecyclerView.Adapter {

    public List<SavingModeItem> items = new ArrayList<>();
    /**
     * Rows react to clicks only when this is non-null, and RegimeItemClickListener casts it to
     * DashboardRegimeFragment.
     */
    public RegimeSelectionListener listener = null;

    public RegimeAdapter(RegimeSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        RegimeViewHolder holder = (RegimeViewHolder) viewHolder;
        SavingModeItem item = items.get(position);
        // The position is fixed at bind time, and the click reads the item at that index from
        // items when the row is tapped.
        View.OnClickListener clickListener = new RegimeItemClickListener(this, position);

        holder.icon.setImageResource(item.icon);
        holder.title.setText(item.title);
        holder.title.setHorizontallyScrolling(true);

        if (item.selected) {
            holder.icon.setColorFilter(holder.context.getColor(R.color.item_regime_tint_icon_enabled));
            holder.title.setTextColor(holder.context.getColor(R.color.item_regime_color_text_name_enabled));
            holder.background.setBackground(holder.context.getDrawable(R.drawable.item_regime_background_root_enabled));
        } else {
            holder.icon.setColorFilter(holder.context.getColor(R.color.item_regime_tint_icon_disabled));
            holder.title.setTextColor(holder.context.getColor(R.color.item_regime_color_text_name_disabled));
            holder.background.setBackground(holder.context.getDrawable(R.drawable.item_regime_background_root_disabled));
        }

        holder.background.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_regim, parent, false);
        RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // These margins are raw pixels, not dp, because setMarginStart and setMarginEnd take pixel
        // values.
        itemParams.setMarginStart(4);
        itemParams.setMarginEnd(4);
        view.setLayoutParams(itemParams);
        return new RegimeViewHolder(view);
    }

    /**
     * Shows the given modes in place of the current ones.
     */
    public void updateData(List<SavingModeItem> modes) {
        // The caller's list object itself is kept, so later changes the caller makes to that list
        // also show in the adapter.
        items = modes;
        notifyDataSetChanged();
    }

    public interface RegimeSelectionListener {
    }

}
