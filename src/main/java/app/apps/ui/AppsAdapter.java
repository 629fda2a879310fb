/*
 * Binds AppDetails items to item_package views in a RecyclerView: label, icon, usage summary, size
 * and a selection checkbox. Each bind attaches new AppClickListener and AppCheckListener objects
 * that hold the row position and read or write items by it, so items should change only together
 * with adapter notifications. Callers fill items directly, and SelectAllCheckListener replaces its
 * contents before dispatching a DiffUtil result.
 */
package app.apps.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.appinfo.AppDetails;

import java.util.ArrayList;
import java.util.List;

import mobile.guru.app.R;

public class AppsAdapter extends RecyclerView.Adapter {

    /**
     * Rows shown, in display order; the row listeners index into this list by position.
     */
    public final List<AppDetails> items;
    /**
     * Must be an AppsFragment, because AppClickListener casts it to call uninstallApp.
     */
    public AppsAdapterCallback callback;
    public Context context;

    public AppsAdapter(Context context, AppsAdapterCallback callback) {
        this.items = new ArrayList<>();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;

        // packageName holds the user-visible label set by AppsLoader. The name and summary views
        // scroll horizontally instead of wrapping.
        if (items.get(position).packageName != null) {
            viewHolder.nameView.setText(items.get(position).packageName);
            viewHolder.nameView.setMovementMethod(new ScrollingMovementMethod());
            viewHolder.nameView.setHorizontallyScrolling(true);
        }
        if (items.get(position).icon != null) {
            viewHolder.iconView.setImageDrawable(items.get(position).icon);
        }
        // An empty summary falls back to a fixed "no usage" string.
        if (items.get(position).summary.length() > 0) {
            viewHolder.dateView.setText(items.get(position).summary);
            viewHolder.dateView.setMovementMethod(new ScrollingMovementMethod());
            viewHolder.dateView.setHorizontallyScrolling(true);
        } else {
            viewHolder.dateView.setText(R.string.apps_list_no_worked);
        }

        // The state is set before the new AppCheckListener is attached below, so binding does not
        // pass through this row's new listener.
        viewHolder.checkBox.setChecked(items.get(position).installed);
        // The size is cleared first so a reused holder never shows the previous row's size. Sizes
        // under 18000 bytes stay blank, so 17999 shows nothing and 2500000 is formatted in the
        // system's size units.
        viewHolder.sizeView.setText("");
        if (items.get(position).size >= 18000L) {
            String dataSize = Formatter.formatFileSize(context, items.get(position).size);
            viewHolder.sizeView.setText(dataSize);
        }

        // Listeners capture the position at bind time and are replaced on every bind.
        viewHolder.container.setOnClickListener(new AppClickListener(this, position));

        viewHolder.checkBox.setOnCheckedChangeListener(new AppCheckListener(this, position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Removing the listener keeps a reused holder from writing into its old row when
        // setChecked runs during the next bind.
        AppViewHolder viewHolder = (AppViewHolder) holder;
        // cleanup our listener
        viewHolder.checkBox.setOnCheckedChangeListener(null);
    }

    /**
     * Declares no methods; AppClickListener casts the callback to AppsFragment to reach
     * uninstallApp.
     */
    public interface AppsAdapterCallback {
    }

    /**
     * Caches the row's views, looked up once by id when the holder is created; container is the
     * tap target for uninstall.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public TextView dateView;
        public CheckBox checkBox;
        public View container;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.packageIcon);
            nameView = itemView.findViewById(R.id.packageName);
            sizeView = itemView.findViewById(R.id.packageSize);
            dateView = itemView.findViewById(R.id.packageDate);
            checkBox = itemView.findViewById(R.id.packageCheckBox);
            container = itemView.findViewById(R.id.container);
        }
    }
}
