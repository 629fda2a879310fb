/*
 * Backs a RecyclerView of AppRiskInfo rows built from item_security_result, each showing the app's
 * installed icon, name and total threat count with a checkbox. setItems fills the items list that
 * getItemCount and onBindViewHolder read. Each bind attaches new listeners: body and arrow taps
 * call listener.onAppItemClick, and checkbox taps copy the state into matching entries of the
 * activity's mediumRiskApps. A change listener also writes the state into the item, and
 * onViewRecycled removes that change listener before the holder is reused.
 */
package app.security.result;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.AppRiskInfo;
import app.util.LogMessageBuilder;
import mobile.guru.app.R;

public class MediumRiskAppsAdapter extends RecyclerView.Adapter {

    /**
     * Receives row taps; the click listeners cast it to SecurityResultActivity, so another
     * implementation throws ClassCastException on the first tap.
     */
    public interface ResultListener {
        void onAppItemClick(AppRiskInfo appRiskInfo);

    }

    /**
     * Looks up the row's views once, at creation, so every bind reuses them.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView icon;
        public ImageView arrow;
        public TextView headerTitle;
        public TextView countView;
        public View container;
        public FrameLayout itemContainer;

        public ResultViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbItem);
            icon = itemView.findViewById(R.id.imgHeaderIcon);
            arrow = itemView.findViewById(R.id.imgArrow);
            headerTitle = itemView.findViewById(R.id.tvHeaderTitle);
            countView = itemView.findViewById(R.id.tvCountProblems);
            container = itemView.findViewById(R.id.container);
            itemContainer = itemView.findViewById(R.id.cbItemContainer);
        }
    }

    /**
     * Holds the references that setItems copies in; direct edits are not announced to the
     * RecyclerView.
     */
    public final List<AppRiskInfo> items = new ArrayList<>();

    /**
     * Event listeners for actions related to an item.
     */
    public ResultListener listener;

    public MediumRiskAppsAdapter(Context context, ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LogMessageBuilder.inflate(parent, R.layout.item_security_result, parent, false);
        return new MediumRiskAppsAdapter.ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ResultViewHolder holder = (ResultViewHolder) vh;

        AppRiskInfo item = items.get(position);

        // A null entry is not bound, so the row keeps the views its previous bind set.
        if (item != null) {

            Drawable icon = null;
            try {
                // If the package is not installed, icon stays null and setImageDrawable(null)
                // clears the icon from the row's earlier use.
                icon = holder.icon.getContext().getPackageManager()
                        .getApplicationIcon(item.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            holder.icon.setImageDrawable(icon);
            holder.headerTitle.setText(item.appName);
            holder.countView.setText(String.valueOf(item.getTotalThreats()));
            holder.container.setOnClickListener(new MediumRiskNameClickListener(this, item));

            holder.arrow.setOnClickListener(new MediumRiskDetailClickListener(this, item));

            holder.checkBox.setOnClickListener(new MediumRiskGroupCheckListener(this, item, position, holder));

            holder.itemContainer.setOnClickListener(new MediumRiskHeaderClickListener(holder));

            // Applied before the new change listener is attached, so this call does not write back
            // into the item it was read from.
            holder.checkBox.setChecked(item.isChecked);
            holder.checkBox.setOnCheckedChangeListener(new MediumRiskItemCheckListener(item));
        }
    }

    /**
     * Detaching the change listener means later setChecked calls on this holder reach no item
     * until onBindViewHolder attaches a new one.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        ResultViewHolder holder = (ResultViewHolder) vh;
        holder.checkBox.setOnCheckedChangeListener(null);
    }

    /**
     * Replaces the contents, for example 4 items give 4 rows and an empty list gives none; the
     * caller's list is copied, not kept.
     */
    public void setItems(List<AppRiskInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
