/*
 * Feeds the cleaner's expandable list: each AppList in groups is a header row, and each of its
 * AppEntry items is a child row. Rows are inflated once and reused through a holder kept in the
 * view tag. Every bind rewires the click listeners with the current positions, so a recycled row
 * acts on the item it now shows. Checkbox state is read from the model (enabled, selected) on each
 * bind, while changes go through the listener classes and the SelectionListener. That listener is
 * cast to CleanerSelectionHandler, which keeps the size totals.
 */
package app.ui.cleaner.callbacks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dranolin.phonekeeper.ui.cleaner.AnimatedExpandableListView;

import app.appinfo.AppEntry;
import app.appinfo.AppList;
import app.cleaner.CleanerUtils;

import java.util.List;

import mobile.guru.app.R;

public class CleanerExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    public final List<AppList> groups;
    public final LayoutInflater inflater;
    public final SelectionListener selectionListener;
    /**
     * Read only when a header is first inflated, so changing it later affects only headers created
     * after the change.
     */
    public boolean checkable;

    public CleanerExpandableAdapter(Context context, boolean checkable, List<AppList> groups, SelectionListener selectionListener) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.selectionListener = selectionListener;
        this.checkable = checkable;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return groups.get(groupPosition).entries.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).entries.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they reflect the current order of the groups list.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CleanerExpandableAdapter.ChildViewHolder holder;
        View rowView;
        // The model entry is fetched first, because the row, new or recycled, is always refilled
        // from it.
        final AppEntry entry = groups.get(groupPosition).entries.get(childPosition);
        if (convertView == null) {
            holder = new CleanerExpandableAdapter.ChildViewHolder();
            rowView = inflater.inflate(R.layout.item_cleaner, parent, false);
            holder.name = (TextView) rowView.findViewById(R.id.tvName);
            holder.name.setSelected(true);
            holder.size = (TextView) rowView.findViewById(R.id.tvSize);
            holder.icon = (ImageView) rowView.findViewById(R.id.imgIconApp);
            holder.fileIcon = (ImageView) rowView.findViewById(R.id.imgFileApk);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.ckItem);
            holder.layout = (FrameLayout) rowView.findViewById(R.id.BaseItemLayout);
            rowView.setTag(holder);
        } else {
            holder = (CleanerExpandableAdapter.ChildViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // The row title comes from versionName, and the size text from appId formatted as a byte
        // size.
        holder.name.setText(entry.versionName);

        holder.size.setText(CleanerUtils.formatSize(entry.appId));

        holder.checkBox.setChecked(entry.enabled);

        holder.size.setText(CleanerUtils.formatSize(entry.appId));

        // Fresh listeners carry this bind's positions and holder, replacing any left from the
        // row's previous use.
        holder.checkBox.setOnClickListener(new ChildCheckClickListener(this, groupPosition, childPosition, holder));
        rowView.setOnClickListener(new ChildRowClickListener(this, groupPosition, childPosition, holder));

        // versionCode picks the icon: 1 and 2 show the app's own icon, 3 a fixed APK icon and 4 an
        // empty-folder icon. Any other value leaves both icons as the recycled row had them.
        switch (entry.versionCode) {
            case 1:
            case 2:
                holder.icon.setVisibility(View.VISIBLE);
                holder.fileIcon.setVisibility(View.INVISIBLE);
                holder.icon.setImageDrawable(entry.icon);
                break;
            case 3:
                holder.icon.setVisibility(View.INVISIBLE);
                holder.fileIcon.setVisibility(View.VISIBLE);
                holder.fileIcon.setImageDrawable(rowView.getContext().getDrawable(R.drawable.ic_apk));
                break;
            case 4:
                holder.icon.setVisibility(View.INVISIBLE);
                holder.fileIcon.setVisibility(View.VISIBLE);
                holder.fileIcon.setImageDrawable(rowView.getContext().getDrawable(R.drawable.ic_empty_folder));
        }

        return rowView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CleanerExpandableAdapter.GroupViewHolder holder;
        View rowView;
        AppList group = groups.get(groupPosition);
        if (convertView == null) {
            holder = new CleanerExpandableAdapter.GroupViewHolder();
            rowView = inflater.inflate(R.layout.item_cleaner_header, parent, false);
            rowView.setVisibility(View.VISIBLE);
            holder.root = (ConstraintLayout) rowView.findViewById(R.id.itemCleanerHeaderClRoot);
            holder.size = (TextView) rowView.findViewById(R.id.tvHeaderSize);
            holder.arrow = (ImageView) rowView.findViewById(R.id.item_arrow);
            holder.name = (TextView) rowView.findViewById(R.id.item_header_name);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.ckHeader);
            holder.alertIcon = (ImageView) rowView.findViewById(R.id.imgAlert);

            // This look is chosen only at inflation; see checkable.
            if (this.checkable) {
                holder.size.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.alertIcon.setVisibility(View.GONE);
            } else {
                holder.size.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.alertIcon.setVisibility(View.VISIBLE);
            }
            rowView.setTag(holder);
        } else {
            holder = (CleanerExpandableAdapter.GroupViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Both listeners are replaced on every bind, so a recycled header acts on the group it now
        // shows, not the one it was inflated for.
        rowView.setOnClickListener(new GroupToggleClickListener(this, groupPosition));
        holder.checkBox.setOnClickListener(new GroupCheckClickListener(this, groupPosition, holder));

        // The arrow, background and text colours follow the expanded state on every bind, since a
        // recycled header may have shown the other state.
        if (isExpanded) {
            holder.arrow.setImageDrawable(rowView.getContext().getDrawable(R.drawable.ic_arrow_up));
            holder.root.setBackground(rowView.getContext().getDrawable(R.drawable.item_cleaner_background_opened));
            holder.name.setTextColor(rowView.getContext().getColor(R.color.item_cleaner_color_text_opened));
            holder.size.setTextColor(rowView.getContext().getColor(R.color.item_cleaner_color_text_opened));
        } else {
            holder.arrow.setImageDrawable(rowView.getContext().getDrawable(R.drawable.ic_arrow_down));
            holder.root.setBackground(rowView.getContext().getDrawable(R.drawable.item_cleaner_background_closed));
            holder.name.setTextColor(rowView.getContext().getColor(R.color.item_cleaner_color_text_closed));
            holder.size.setTextColor(rowView.getContext().getColor(R.color.item_cleaner_color_text_closed));
        }

        holder.name.setText(group.title);
        holder.name.setSelected(true);
        holder.checkBox.setChecked(group.selected);

        // For a selected group, each bind re-applies the full-group selection through the handler,
        // which sets the group's selected size to sizeBytes and refreshes the list.
        if (group.selected) {
            ((CleanerSelectionHandler) this.selectionListener).updateGroupChecked(groupPosition, holder.checkBox.isChecked());
        }

        // Groups with count 1 or 2 show selected/total; for example, lastUpdated 5,000,000 and
        // sizeBytes 20,000,000 give the two formatted sizes joined by "/". Other groups show only
        // their total.
        boolean isCache = group.count == 2 || group.count == 1;
        if (isCache) {
            holder.size.setText(CleanerUtils.formatSize(group.lastUpdated) + "/" + CleanerUtils.formatSize(group.sizeBytes));
        } else {
            holder.size.setText(CleanerUtils.formatSize(group.sizeBytes));
        }

        return rowView;
    }

    /**
     * Empty marker type; getGroupView casts it to CleanerSelectionHandler to reach its update
     * methods.
     */
    public interface SelectionListener {
    }

    /**
     * Views of one header row, looked up once at inflation and kept in the row's tag.
     */
    public static class GroupViewHolder {
        public TextView size;
        public ImageView arrow;
        public CheckBox checkBox;
        public TextView name;
        public ConstraintLayout root;
        public ImageView alertIcon;
    }

    /**
     * Views of one child row, looked up once at inflation and kept in the row's tag.
     */
    public static class ChildViewHolder {
        public TextView name;
        public TextView size;
        public ImageView icon;
        public ImageView fileIcon;
        public FrameLayout layout;
        public CheckBox checkBox;
    }
}
