/*
 * Holds the views of one worked-app row, namely its icon, name and action button, plus the
 * listener that receives delete requests. The button label depends on usage-stats access. It is
 * set when the holder is created and set again each time AppInfoConsumer delivers a loaded icon
 * and label.
 */
package e.f.a.v.temperature.apps;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.permission.PermissionType;
import app.analytics.AnalyticsLogger;
import mobile.guru.app.R;

public class WorkedAppViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final ImageView icon;
    public final TextView label;
    public final Button deleteButton;
    public ClosePackageListener deleteListener;

    public WorkedAppViewHolder(View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        icon = itemView.findViewById(R.id.icApp);
        label = itemView.findViewById(R.id.txtNameApp);
        deleteButton = itemView.findViewById(R.id.bCloseApp);

        // Runs after the button lookup because it writes to deleteButton.
        updateButtonText(context);
    }

    // With usage stats access the button closes the app, otherwise it deletes it.
    public final void updateButtonText(Context context) {
        // The permission check uses the passed context, while the string lookups use the holder's
        // own context.
        if (AnalyticsLogger.hasPermission(context, PermissionType.USAGE_STATS)) {
            deleteButton.setText(this.context.getString(R.string.close_app));
        }
        else {
            deleteButton.setText(this.context.getString(R.string.apps_btn_delete));
        }
    }


    public interface ClosePackageListener {
        void onDelete(String packageName);
    }

}
